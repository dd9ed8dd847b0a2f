/*
 * Checks that Size.swapIf trades width for height on quarter turns either way and hands back the
 * very same instance when the orientation calls for no swap.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeSwapTest {

    @Test
    public void quarterTurnsSwapWidthAndHeight() {
        Size size = new Size(400, 300);
        Size turned = size.swapIf(new Orientation(90));
        assertEquals(300, turned.width);
        assertEquals(400, turned.height);
        // A turn of -90 counts as a quarter turn as well, so it swaps just as 90 does.
        assertEquals(300, size.swapIf(new Orientation(-90)).width);
        // Half turns and the EXIF-less NONE keep the same instance.
        assertSame(size, size.swapIf(new Orientation(180)));
        assertSame(size, size.swapIf(Orientation.NONE));
    }
}
