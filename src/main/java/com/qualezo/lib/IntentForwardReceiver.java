/*
 * Forwards intents to a service by way of a broadcast. getForwardingPendingIntent wraps the real
 * intent as the EXTRA_INTENT extra of a broadcast intent naming targetClass, copying its action
 * and data onto the outer intent. When that broadcast arrives, onReceive unwraps the embedded
 * intent. It forwards the intent only if it points at this app's own package, merges in the outer
 * extras and clip data, and hands the result to RequestSender.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class IntentForwardReceiver extends ReceiverBase {
    public static final Class targetClass = ForwardingService.class;

    public static PendingIntent getForwardingPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // Wrap the real intent so it is delivered through this receiver first.
        return PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, targetClass)
                        .setAction(intent.getAction())
                        .setData(intent.getData())
                        .putExtra(Intent.EXTRA_INTENT, intent),
                flags);
    }

    @Override
    public void onReceive(Context context, Intent i) {
        onIntent(i);

        if (i != null && i.hasExtra(Intent.EXTRA_INTENT)) {
            Object embedded = i.getParcelableExtra(Intent.EXTRA_INTENT);
            // A missing, non-Intent, or foreign-package embedded value is dropped silently, with
            // nothing forwarded.
            if (!(embedded instanceof Intent) || !targetsOwnPackage(context, (Intent) embedded)) {
                return;
            }
            Logger2.log("Txtr:app", "%s: onReceive(): forwarding to service: %s", this, i);
            // Copying leaves the embedded extra untouched while extras and clip data from the
            // delivered broadcast are layered on top.
            Intent forwardedIntent = new Intent((Intent) embedded);
            forwardedIntent.putExtras(i);
            forwardedIntent.setClipData(i.getClipData());
            RequestSender.send(context, forwardedIntent);
        }
    }

    private static boolean targetsOwnPackage(Context context, Intent intent) {
        // An explicit component wins over the package; if both are null, pkg is null and the
        // equals check returns false.
        String pkg = intent.getComponent() != null
                ? intent.getComponent().getPackageName()
                : intent.getPackage();
        return context.getPackageName().equals(pkg);
    }
}
