package androidx.viewpager.widget;

/**
 * Reads which adapter object a {@link ViewPager} holds for a position, and sets its scroll state and
 * lays its pages out. The pager keeps these package-private, which this class, being in the pager's
 * package, may call.
 */
public final class ViewPagerItems {

    private ViewPagerItems() {
    }

    /** The object the pager's adapter instantiated for {@code position}, or null if none is live. */
    public static Object itemForPosition(ViewPager pager, int position) {
        ViewPager.ItemInfo info = pager.infoForPosition(position);
        return info == null ? null : info.object;
    }

    public static void setScrollState(ViewPager pager, int state) {
        pager.setScrollState(state);
    }

    /** Lays the pager's pages out anew around its current item. */
    public static void populate(ViewPager pager) {
        pager.populate();
    }
}
