/*
 * Builds a tree of ViewNode objects from balanced pushNode and popNode calls. Each push opens a
 * child of the current node; each pop closes it, attaches it to the node below it on the stack and
 * makes that node current.
 */
package com.qualezo.lib;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.List;

public class NodeStackBuilder implements Marker16 {

  public final List<ViewNode> nodeStack = new ArrayList<ViewNode>();
  public ViewNode currentNode;
  public final int flags;
  public final Account account;
  public final List<Marker15> pendingActions = new ArrayList();

  public NodeStackBuilder() {
    flags = -1073741824;
    account = null;
  }

  public void pushNode() {
    currentNode = new ViewNode(flags, account);
    nodeStack.add(currentNode);
  }

  /**
   * Must follow a matching pushNode, since with an empty stack currentNode is null and the first
   * line throws. Every pendingActions element must be a NodePopListener or the cast fails.
   * Listeners see the node after its summary is set, but before it joins its parent.
   */
  public void popNode() {
    ViewNode n = currentNode;
    n.summary.value = n.computeValue();

    // Pending actions are notified through NodePopListener
    for (Object action : pendingActions) {
      ((NodePopListener) action).onNodePopped(currentNode);
    }

    int len = nodeStack.size();
    if (len > 1) {
      ViewNode parent = nodeStack.get(len - 2);
      ViewNode child = currentNode;

      if (parent.children == null) {
        parent.children = new ArrayList();
      }
      parent.children.add(child);
      currentNode = parent;
    } else {
      currentNode = null;
    }
    nodeStack.remove(len - 1);
  }
}
