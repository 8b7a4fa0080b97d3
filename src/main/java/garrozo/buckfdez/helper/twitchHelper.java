package garrozo.buckfdez.helper;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import garrozo.buckfdez.R;
import garrozo.buckfdez.kotlin.ExtFunctionsKt;
import garrozo.buckfdez.kotlin.JsoupTool;
import garrozo.buckfdez.kotlin.onlineInfo;

/**
 * Checks the channel's Twitch page and tells the user whether the stream is live.
 */
public class twitchHelper {

    private Activity activity;

    public twitchHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the Twitch page off the UI thread. When live, the Twitch dialog opens with the game and
     * the viewers; otherwise a toast says so.
     */
    public class getChannelTwitchIV extends AsyncTask<Void, Void, onlineInfo> {

        @Override
        protected onlineInfo doInBackground(Void... arg0) {
            return new JsoupTool(activity, null).getTwitchOnlineJsoupInfo(ExtFunctionsKt.getUrl_twitch_mobile());
        }

        @Override
        protected void onPostExecute(onlineInfo info) {
            if (info.getOnline()) {
                new Help(activity).showDialogTwitchInfo(info.getGamePlayed(),
                        activity.getString(R.string.notification_twitch_state_yes),
                        info.getViewers(), ExtFunctionsKt.getUrl_twitch());
            } else {
                Toast.makeText(activity, R.string.notification_twtich_state_no, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
