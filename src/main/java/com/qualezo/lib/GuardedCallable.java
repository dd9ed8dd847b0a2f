/*
 * Wraps a task so that the owning dispatcher's listener sees the request before the task runs. If
 * the listener throws, the task never starts.
 */
package com.qualezo.lib;

import java.util.concurrent.Callable;

public final class GuardedCallable implements Callable {
  public final RequestDispatcher owner;
  public final Callable task;
  public final Request request;

  public GuardedCallable(RequestDispatcher outer, Request request, Callable task) {
    owner = outer;
    this.request = request;
    this.task = task;
  }

  @Override
  public final Object call() throws Exception {
    RequestDispatcher owner = this.owner;
    Request request = this.request;
    Callable task = this.task;
    owner.listener.onRequest(request);
    return task.call();
  }
}
