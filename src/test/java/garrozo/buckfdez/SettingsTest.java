/*
 * Tests the settings screen and the notification preference screen through the stored preferences:
 * clicks must write the keys that other code reads, a rebuilt screen must show the stored values,
 * and the minutes field must accept only positive numbers. The last test also checks that resuming
 * the second menu starts or stops the notification service depending on the three switches.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import garrozo.buckfdez.helper.Help;
import garrozo.buckfdez.helper.ServiceNewVideos;
import garrozo.buckfdez.kotlin.ExtFunctionsNotificationKt;
import garrozo.buckfdez.kotlin.services.BackgroundNotificationService;

/**
 * The settings screen and the notification settings screen.
 */
public class SettingsTest extends AppTest {

    /**
     * Makes a new Help on the application context on each call; a value written through one
     * instance is read back through another, so the state lives in the stored preferences.
     */
    private static Help prefs() {
        return new Help(app());
    }

    @Test
    public void settingsKeepTheirChoices() {
        Activity settings = Robolectric.buildActivity(AjustesActivity.class).setup().get();
        settings.findViewById(R.id.ajustes_00_btn_notify).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.ajustes_01_onclick_btn).performClick();
        // A default of true is passed, so an unset key would make this check fail; the click must
        // store false.
        assertFalse(prefs().getBooleanPref("pref_app_btn_sounds", true));

        // Turning notifications on stores true and starts ServiceNewVideos; the second click
        // stores false and stops it.
        settings.findViewById(R.id.ajustes_01_notificacion).performClick();
        assertTrue(prefs().getBooleanPref("notification_active"));
        assertEquals(ServiceNewVideos.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        settings.findViewById(R.id.ajustes_01_notificacion).performClick();
        assertFalse(prefs().getBooleanPref("notification_active"));
        assertEquals(ServiceNewVideos.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        settings.findViewById(R.id.ajustes_01_todayvideos).performClick();
        assertTrue(prefs().getBooleanPref("notification_calendar_active"));

        settings.findViewById(R.id.ajustes_02_contacto).performClick();
        // The contact button opens a chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        settings.findViewById(R.id.ajustes_03_info_app).performClick();
        assertNotNull(dialogWith(R.id.custom_webview));

        assertTrue(((TextView) settings.findViewById(R.id.ajustes_03_funcionamiento)).getText().toString().startsWith("Con esta app"));
        assertTrue(((TextView) settings.findViewById(R.id.ajustes_00_app_updates)).getText().toString().startsWith("Versión 1.0.24"));
        View licences = settings.findViewById(R.id.ajustes_00_app_libs);
        // The licences text starts hidden, and its button toggles it on and off.
        assertEquals(View.GONE, licences.getVisibility());
        settings.findViewById(R.id.ajustes_00_app_libs_btn).performClick();
        assertEquals(View.VISIBLE, licences.getVisibility());
        assertTrue(((TextView) licences).getText().toString().contains("jsoup"));
        settings.findViewById(R.id.ajustes_00_app_libs_btn).performClick();
        assertEquals(View.GONE, licences.getVisibility());

        settings.findViewById(R.id.ajustes_00_pantallacarga).performClick();
        // Picking the first loading screen stores "01" and closes the chooser.
        Dialog chooser = dialogWith(R.id.dialog_pantalla01);
        chooser.findViewById(R.id.dialog_pantalla01).performClick();
        assertEquals("01", prefs().getStringPref("pantallacarga"));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void settingsShowTheKeptStateAgain() {
        // Values are stored before the screen is built, so setup must load them into the widgets.
        prefs().savePref("notification_active", true);
        prefs().savePref("notification_calendar_active", true);
        prefs().savePref("time_reload", "25");
        Activity settings = Robolectric.buildActivity(AjustesActivity.class).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.ajustes_01_notificacion)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.ajustes_01_todayvideos)).isChecked());
        assertEquals("25", ((EditText) settings.findViewById(R.id.ajustes_01_notificacion_time)).getText().toString());
    }

    @Test
    public void reloadMinutesKeepPositiveNumbersOnly() {
        Activity settings = Robolectric.buildActivity(AjustesActivity.class).setup().get();
        EditText minutes = settings.findViewById(R.id.ajustes_01_notificacion_time);
        // With nothing stored, the field shows 60.
        assertEquals("60", minutes.getText().toString());
        minutes.setText("15");
        assertEquals("15", prefs().getStringPref("time_reload"));
        // Zero stores 60 instead of keeping the earlier 15, while the non-numeric "quince" leaves
        // the stored 15 unchanged.
        minutes.setText("0");
        assertEquals("60", prefs().getStringPref("time_reload"));
        minutes.setText("15");
        minutes.setText("quince");
        assertEquals("15", prefs().getStringPref("time_reload"));
    }

    @Test
    public void notificationSwitchesAreKeptUnderTheKeysTheServicesRead() {
        AppCompatActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preference screen is the fragment placed in android.R.id.content.
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        String[] keys = {"notification_twich", "notification_youtube_buckfdez", "notification_youtube_videobuck"};
        for (String key : keys) {
            TwoStatePreference option = screen.findPreference(key);
            // Each switch starts off, and a click turns it on.
            assertFalse(option.isChecked());
            option.performClick();
            assertTrue(option.isChecked());
        }
        // The Kotlin helpers read the same three keys, so the switches set above reach the
        // services.
        assertTrue(ExtFunctionsNotificationKt.notifyTwitch(app()));
        assertTrue(ExtFunctionsNotificationKt.notifyYoutubeBuckFdez(app()));
        assertTrue(ExtFunctionsNotificationKt.notifyYoutubeVideoBuck(app()));

        // the menus' onResume then starts the notification service
        Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals(BackgroundNotificationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // with every switch off again, the next menu stops it
        for (String key : keys) prefs().savePref(key, false);
        Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals(BackgroundNotificationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
