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
        // Builds Help from activity, which only the Activity constructor sets. With the Context
        // constructor it is null.
        Help help = new Help(activity);
        return help.getBooleanPref("notification_calendar_active",false);
    }
}
