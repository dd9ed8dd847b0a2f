package com.qualezo.lib;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a parsed tree, built by {@link NodeStackBuilder}: a name, the text read inside it and
 * its child nodes. The node's value is computed when it is popped.
 */
public class ViewNode {

    /** The computed value of the node, set when the node is finished. */
    public static final class Summary {
        public Object value;
    }

    /** Values derived from the node and cached on first use. */
    public static final class Info {
        public String name;
    }

    public final int flags;
    public final Account account;
    public final Summary summary = new Summary();
    public final Info info = new Info();
    public final StringBuilder text = new StringBuilder();
    public String name;
    public List children;

    public ViewNode(int flags, Account account) {
        this.flags = flags;
        this.account = account;
    }

    /** The node's name; an unnamed node gives an empty name. */
    public String getName() {
        return name == null ? "" : name;
    }

    public final void appendText(CharSequence chars) {
        text.append(chars);
    }

    /**
     * A leaf's value is its trimmed text; a node with children has the list of their values.
     */
    public Object computeValue() {
        if (children == null) {
            return text.toString().trim();
        }
        List<Object> values = new ArrayList<Object>(children.size());
        for (Object child : children) {
            values.add(((ViewNode) child).summary.value);
        }
        return values;
    }
}
