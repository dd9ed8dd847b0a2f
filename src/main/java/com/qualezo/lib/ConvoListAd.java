package com.qualezo.lib;

/**
 * A loaded ad as the conversation list shows it: it makes its row view, binds itself to that view
 * and says how much of its height may be covered at the bottom of the first screen (its
 * placement). The ad itself is run by its {@link AdViewController}.
 */
public class ConvoListAd {
    public final AdViewController controller;
    public final Placement placement;

    public ConvoListAd(AdViewController controller, Placement placement) {
        this.controller = controller;
        this.placement = placement;
    }

    /** The view of the ad row, made with the list's inflater. */
    public ViewWrapper createView(ViewFactory inflater) {
        return controller.createRequest(inflater);
    }

    /** Fills the ad row's view with this ad. */
    public void bind(ViewWrapper view) {
        controller.loadAd(view);
    }

    public Placement getPlacement() {
        return placement;
    }

    /** Lets go of the ad once the list shows another one (or none). */
    public void destroy() {
        controller.destroy();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + controller + ", " + placement + "]";
    }

    /**
     * Where the ad goes on the first screen: the list places it so that at least heightPercent of
     * its height is above the screen's bottom edge.
     */
    public static class Placement {
        public final int heightPercent;

        public Placement(int heightPercent) {
            this.heightPercent = Math.max(0, Math.min(100, heightPercent));
        }

        public int getHeightPercent() {
            return heightPercent;
        }

        @Override
        public String toString() {
            return "Placement[" + heightPercent + "%]";
        }
    }
}
