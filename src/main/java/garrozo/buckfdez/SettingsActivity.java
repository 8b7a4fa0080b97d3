/*
 * Shows the notification settings by placing a preference fragment, built from the
 * pref_notification XML, over the activity's whole content area.
 */
package garrozo.buckfdez;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Notification settings: the Twitch, gaming-channel and video-channel switches.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace puts the fragment straight into the root content view, so no layout file is set;
        // commit queues the transaction rather than running it at once.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new NotificationPreferenceFragment())
                .commit();
    }

    public static class NotificationPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey is passed on so the fragment can open a nested preference screen when one is
            // asked for.
            setPreferencesFromResource(R.xml.pref_notification, rootKey);
        }
    }
}
