// Stands in for nothing outside: a bridge into the served androidx RecyclerView 1.1.0. Item
// animators copied from the library (BaseItemAnimator) read three ViewHolder flags whose getters
// are package-private; this class sits in RecyclerView's package to reach them.
package androidx.recyclerview.widget;

/**
 * Reads the package-private state flags of a {@link RecyclerView.ViewHolder}.
 */
public final class ViewHolderAccess {
    private ViewHolderAccess() {
    }

    /** Whether the holder's data is invalid and has to be bound again. */
    public static boolean isInvalid(RecyclerView.ViewHolder holder) {
        return holder.isInvalid();
    }

    /** Whether the holder's item was removed from the adapter. */
    public static boolean isRemoved(RecyclerView.ViewHolder holder) {
        return holder.isRemoved();
    }

    /** Whether the layout manager ignores the holder's view. */
    public static boolean shouldIgnore(RecyclerView.ViewHolder holder) {
        return holder.shouldIgnore();
    }
}
