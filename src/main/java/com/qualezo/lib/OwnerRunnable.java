/*
 * Runnable that, when run, passes the TaskRunner it was built with to the static
 * TaskRunner.execute.
 */
package com.qualezo.lib;

public class OwnerRunnable implements Runnable
{
  public final TaskRunner owner;

  public OwnerRunnable(TaskRunner taskRunner) {
    this.owner = taskRunner; }

  @Override
  public void run() {
    TaskRunner.execute(this.owner);
  }
}
