package androidx.viewpager.widget;

/**
 * Reads which adapter object a {@link ViewPager} holds for a position. The pager keeps that in
 * package-private item records, which this class, being in the pager's package, may read.
 */
public final class ViewPagerItems {

    private ViewPagerItems() {
    }

    /** The object the pager's adapter instantiated for {@code position}, or null if none is live. */
    public static Object itemForPosition(ViewPager pager, int position) {
        ViewPager.ItemInfo info = pager.infoForPosition(position);
        return info == null ? null : info.object;
    }
}
