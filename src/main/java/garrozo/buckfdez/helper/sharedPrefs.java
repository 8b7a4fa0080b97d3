/*
 * Wraps a Context, taken from either constructor (the Activity one keeps its application context),
 * to read through Help whether calendar notifications are enabled, defaulting to false.
 */
package garrozo.buckfdez.helper;

import android.app.Activity;
import android.content.Context;

public class sharedPrefs {

    private Activity activity;
    private Context context;

    public sharedPrefs(Context context) {
        this.context = context;
    }

    public sharedPrefs(Activity activity){
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public Boolean showCalendarNotification(){
        // Builds Help from context, which both constructors set.
        Help help = new Help(context);
        return help.getBooleanPref("notification_calendar_active",false);
    }
}
