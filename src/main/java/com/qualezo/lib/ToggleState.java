/*
 * Adds a level to ToggleNode. setLevel reactivates when state is 0 or the level changes,
 * deactivating first from state 1. pause sets state 2, and reset restores state 0, level 0 and no
 * children.
 */
package com.qualezo.lib;

public class ToggleState extends ToggleNode
{
    public float level = 0;

    public void setLevel(int level)
    {
        if (this.state == 0 || this.level != level) {
            this.level = level;
            if (this.state == 1) {
                deactivate();
            }
            this.activate();
        }
    }

    public void pause()
    {
        this.state = 2;
    }

    public void reset()
    {
        this.state = 0;
        this.children.clear();
        this.level = 0;
    }
}
