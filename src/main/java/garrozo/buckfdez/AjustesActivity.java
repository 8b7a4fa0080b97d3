/*
 * Settings screen that ties stored preferences to its controls. On creation it builds the Help and
 * ServicesRunning helpers, finds the views and wires their listeners, then loads the saved
 * notification state into the checkboxes and the reload-time field. Most controls write straight
 * back through Help.savePref, so the stored preferences are the state this screen shares with
 * other code. The remaining buttons open the notification settings activity, an email draft, a web
 * dialog or a loading-screen dialog, or toggle the licence text; the text blocks are read from
 * bundled asset files.
 */
package garrozo.buckfdez;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import garrozo.buckfdez.helper.Help;
import garrozo.buckfdez.helper.ServiceNewVideos;
import garrozo.buckfdez.helper.ServicesRunning;
import garrozo.buckfdez.kotlin.toJavaKotlin;

public class AjustesActivity extends AppCompatActivity {

    //VARIABLES
    private ServicesRunning svcr;
    /**
     * Shared instance used by the listeners to read and write preferences; several other calls
     * build a fresh Help instead.
     */
    private Help help;
    //UI
    private CheckBox app_not, app_not_calendar;
    private CheckBox app_btn_sound;
    private EditText et_time;
    private TextView btn_email, btn_notify, btn_pantalla_carga;
    private TextView tv_info_libs, btn_info_libs, tv_update, tv_info_app, tv_funcionamiento;
    //Notification Variables
    private boolean notification_active = false;
    private boolean notification_calendar_active = false;
    private int time_to_reload = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);
        //INITIALICING HELPS
        svcr = new ServicesRunning(AjustesActivity.this);
        help = new Help(AjustesActivity.this);
        //INITIALICING VIEWS
        btn_notify = findViewById(R.id.ajustes_00_btn_notify);
        app_not = findViewById(R.id.ajustes_01_notificacion);
        app_not_calendar = findViewById(R.id.ajustes_01_todayvideos);
        app_btn_sound = findViewById(R.id.ajustes_01_onclick_btn);
        et_time = findViewById(R.id.ajustes_01_notificacion_time);
        btn_email = findViewById(R.id.ajustes_02_contacto);
        tv_info_app = findViewById(R.id.ajustes_03_info_app);
        tv_funcionamiento = findViewById(R.id.ajustes_03_funcionamiento);
        tv_update = findViewById(R.id.ajustes_00_app_updates);
        tv_info_libs = findViewById(R.id.ajustes_00_app_libs);
        btn_info_libs = findViewById(R.id.ajustes_00_app_libs_btn);
        btn_pantalla_carga = findViewById(R.id.ajustes_00_pantallacarga);

        //NOTIFICACIONES
        btn_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AjustesActivity.this, SettingsActivity.class));
            }
        });

        //OPCIONES CHECKED
        new Help(AjustesActivity.this).setAjustesCheckbox(app_btn_sound, "pref_app_btn_sounds", true);

        //EMAIL
        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Help(AjustesActivity.this).sendEmail("SUGERENCIAS-ERRORES EXAMPLE APP", "");
            }
        });

        // Every edit of the reload-time field is saved at once as the time_reload preference, so
        // the screen has no separate save step.
        et_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.equals("")) {
                    et_time.setText("");
                    help.savePref("time_reload", "60");
                } else {
                    try {
                        // A positive number is stored as typed; zero or a negative value stores 60
                        // instead, e.g. typing 0 saves "60" while the field still shows 0. Text
                        // that does not parse, such as "abc" or a number beyond int range, throws
                        // into the catch below and leaves the stored value unchanged.
                        if (Integer.parseInt(et_time.getText().toString()) > 0) {
                            int time = Integer.parseInt(et_time.getText().toString());
                            help.savePref("time_reload", String.valueOf(time));
                        } else {
                            help.savePref("time_reload", "60");
                        }
                    } catch (Exception ex) {
                        //Not numeric
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These run before the new-video listener is attached, so restoring the checkbox does not
        // start or stop the service. The setText inside setNotificationStatus does fire the text
        // watcher above, which writes the loaded value back, e.g. a stored 15 is saved again as
        // 15.
        setNotificationStatus();
        setNotificationCalendarStatus();
        help.setAjustesCheckbox(app_not_calendar, "notification_calendar_active", false);
        // The new-video box starts ServiceNewVideos, the reader of "time_reload", or stops it.
        app_not.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored first, so it persists even when no service call follows,
                // e.g. when the box is checked while the service already runs.
                help.savePref("notification_active", isChecked);
                Intent service = new Intent(AjustesActivity.this, ServiceNewVideos.class);
                if (!isChecked) {
                    stopService(service);
                } else if (!svcr.isRunning(ServiceNewVideos.class)) {
                    startService(service);
                }
            }
        });

        //WEB
        tv_info_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Help(AjustesActivity.this).customDialogShowURL("http://apps.example/web/index.html");
            }
        });

        //TEXTOS
        tv_funcionamiento.setText(new Help().loadAssetTextAsString(getApplicationContext(), "app_tools.txt"));
        tv_update.setText(new Help().loadAssetTextAsString(getApplicationContext(), "app_updates.txt"));
        tv_info_libs.setText(new Help().loadAssetTextAsString(getApplicationContext(), "app_licenses.txt"));

        //BOTON LIBRERIAS
        btn_info_libs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between GONE and VISIBLE; any state other than GONE, including
                // INVISIBLE, becomes GONE.
                if (tv_info_libs.getVisibility() == View.GONE){
                    tv_info_libs.setVisibility(View.VISIBLE);
                } else {
                    tv_info_libs.setVisibility(View.GONE);
                }
            }
        });

        //BOTON PANTALLA CARGA
        btn_pantalla_carga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new toJavaKotlin(AjustesActivity.this).loadDialogPantallaCarga();
            }
        });

    }

    //<editor-fold desc="-- NOTIFICATIONS --">
    private void setNotificationStatus() {
        // Restores the new-video checkbox and the reload time. A stored time that is empty or the
        // text "null" shows as 60; otherwise the stored string is parsed, e.g. "15" gives 15.
        notification_active = new Help(AjustesActivity.this).getBooleanPref("notification_active");
        app_not.setChecked(notification_active);
        String time_noti = new Help(AjustesActivity.this).getStringPref("time_reload", "60");
        if (time_noti.equalsIgnoreCase("") || time_noti.equalsIgnoreCase("null") || time_noti.equalsIgnoreCase(null)) {
            time_to_reload = 60;
        } else {
            time_to_reload = Integer.parseInt(time_noti);
        }
        et_time.setText(String.valueOf(time_to_reload));
    }

    private void setNotificationCalendarStatus() {
        // Mirrors the stored calendar-notification flag into its checkbox.
        notification_calendar_active = new Help(AjustesActivity.this).getBooleanPref("notification_calendar_active");
        app_not_calendar.setChecked(notification_calendar_active);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //</editor-fold>
}
