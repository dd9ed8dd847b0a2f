/*
 * Runs a job's query in the background and gives the result to the job. doInBackground fills an
 * Attachment2 with the query result, and onPostExecute passes that same attachment to onLoaded. If
 * the query throws a SecurityException, it is reported and the attachment goes on without a
 * result.
 */
package com.qualezo.lib;

public class AsyncJobTask extends AsyncTaskBase {

    public Marker20 job;

    public AsyncJobTask(Marker20 job) {
        this.job = job;
    }

    @Override
    public Object doInBackground(Object... args) {
        // The array passed in must really be an Attachment2[], or this cast throws.
        Attachment2 attachment = ((Attachment2[])args)[0];
        try {
            attachment.setResult(((AnimatedSpan)job).query());
        }
        catch (SecurityException e) {
            CrashReporter.getInstance().report(e);
        }
        return attachment;
    }

    @Override
    public void onPostExecute(Object result) {
    	Attachment2 attachment = (Attachment2) result;
        ((AnimatedSpan)job).onLoaded(attachment);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
     }
}
