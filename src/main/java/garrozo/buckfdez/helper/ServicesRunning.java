/*
 * Keeps the activity and passes it, with the given service class, to isMyServiceRunning, returning
 * that check's answer unchanged.
 */
package garrozo.buckfdez.helper;

import android.app.Activity;

import garrozo.buckfdez.kotlin.ExtFunctionsNotificationKt;

/**
 * Tells whether one of the app's services runs.
 */
public class ServicesRunning {

    private Activity activity;

    public ServicesRunning(Activity activity) {
        this.activity = activity;
    }

    public boolean isRunning(Class serviceClass) {
        return ExtFunctionsNotificationKt.isMyServiceRunning(activity, serviceClass);
    }
}
