/*
 * Runs an API call against a registry entry's client and feeds its result or failure into the
 * stored task source's task. register records the task source in the registry with its
 * connection-loss flag and removes it once the task completes. The feature checks just report the
 * call's enabled flag and required features.
 */
package com.qualezo.lib;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class TaskApiCall<ResultT> extends FeatureSupportChecker {
    public final TaskSource<ResultT> taskSource;
    public final ApiCall<Api.AnyClient, ResultT> apiCall;
    public final StatusExceptionMapper errorConverter;

    public TaskApiCall(int i, ApiCall<Api.AnyClient, ResultT> apiCall, TaskSource<ResultT> taskSource, StatusExceptionMapper errorConverter) {
        super(i);
        this.taskSource = taskSource;
        this.apiCall = apiCall;
        this.errorConverter = errorConverter;
    }

    @Override
    public final void execute(ApiRegistry.RegistryEntry registryEntry) throws DeadObjectException {
        try {
            this.apiCall.run(registryEntry.client, this.taskSource);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e) {
            // Any other remote error becomes a Status, which the error converter turns into the
            // exception set on the task.
            onFailure(StatusUtils.fromException(e));
        } catch (RuntimeException e) {
            this.taskSource.task.trySetException(e);
        }
    }

    @Override
    public final void onFailure(Status status) {
        this.taskSource.task.trySetException(this.errorConverter.getException(status));
    }

    @Override
    public final void onFailure(RuntimeException runtimeException) {
        this.taskSource.task.trySetException(runtimeException);
    }

    @Override
    public final void register(TaskRegistry registry, boolean failOnConnectionLoss) {
        TaskSource<ResultT> taskSource = this.taskSource;
        registry.tasks.put(taskSource, Boolean.valueOf(failOnConnectionLoss));
        // The remover deletes this entry on completion, so the registry holds only tasks that are
        // still running.
        taskSource.task.addOnCompleteListener(new RegistrationRemover(registry, taskSource));
    }

    @Override
    public final boolean isFeatureSupported(ApiRegistry.RegistryEntry registryEntry) {
        return this.apiCall.enabled;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiRegistry.RegistryEntry registryEntry) {
        return this.apiCall.features;
    }
}
