/*
 * Completion listener that removes a task source from its registry's task map when the task
 * finishes, undoing the entry that TaskApiCall.register adds; the continuation argument is not
 * read.
 */
package com.qualezo.lib;

public final class RegistrationRemover implements OnCompleteListener {
    public final TaskRegistry registry;
    public final TaskSource taskSource;

    public RegistrationRemover(TaskRegistry taskRegistry, TaskSource taskSource) {
        this.registry = taskRegistry;
        this.taskSource = taskSource;
    }

    @Override
    public final void onComplete(Continuation continuation) {
        TaskRegistry taskRegistry = this.registry;
        TaskSource taskSource = this.taskSource;
        taskRegistry.tasks.remove(taskSource);
    }
}
