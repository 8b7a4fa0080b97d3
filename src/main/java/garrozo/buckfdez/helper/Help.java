/*
 * Collects small Android helpers around a stored Activity and Context: intents that send mail,
 * open links, share text or an image and launch other apps; connectivity checks; typed reads and
 * writes of the default SharedPreferences; and several custom dialogs. The constructor used
 * decides which fields are set, and each method relies on one of them, so methods that touch
 * activity need an instance built with an Activity. The dialogs built from custom layouts keep the
 * dialog they create in alertDialog, and their click listeners dismiss whatever that field holds
 * when clicked. The version and date checks build on the preference helpers to report whether
 * something is new since the last run or today.
 */
package garrozo.buckfdez.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import garrozo.buckfdez.R;

public class Help {

    /**
     * Read by the version, connectivity and preference methods; every constructor except the
     * no-argument one sets it.
     */
    public Context context;
    /**
     * Needed by every method that starts an activity, shows a toast or builds a dialog; null after
     * Help(Context) or Help().
     */
    public Activity activity;
    /**
     * Holds the dialog most recently created by showDialogOnBackPressed, showDialogProgramacion,
     * showDialogTwitchInfo or showDialogTweetsInfo; their listeners read it at click time, so it
     * must be assigned before show().
     */
    private AlertDialog alertDialog;

    /**
     * Stores the application context in context, so that field is never the activity itself even
     * though both come from the same argument.
     */
    public Help(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    /**
     * Leaves activity null, so only the methods that need just context, such as the preference,
     * connectivity and version-name helpers, work on an instance built this way.
     */
    public Help(Context context) {
        this.context = context;
    }

    /**
     * Keeps both references exactly as given, so context may be the activity itself or an
     * unrelated Context.
     */
    public Help(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Leaves every field null; only methods that take their Context or Activity as an argument,
     * the static check and getDate work without one.
     */
    public Help() {

    }

    /**
     * emailIntent
     */

    public void sendEmail(String titulo, String mensaje) {
        // Any exception from building or starting the chooser is caught and reported with a short
        // toast on activity instead of propagating.
        try {
            send(new String[]{"support@mail.example", ""}, titulo, mensaje);
        } catch (Exception e) {
            Toast.makeText(activity, "Is not possible send the mail", Toast.LENGTH_SHORT).show();
        }
    }

    private void send(String[] to, String titulo, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, titulo);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Intent.setType clears data set earlier, so the chooser is filled by apps that handle the
        // message/rfc822 type rather than by the mailto: scheme.
        intent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(intent, "Email "));
    }

    /**
     * Starts the view intent on the activity passed in rather than the field, so it also works on
     * instances built without an activity; startActivity throws ActivityNotFoundException,
     * uncaught here, when nothing can open the URI.
     */
    public void loadWeb(String Url, Activity activity) {
        Uri uriParse = Uri.parse(Url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uriParse);
        activity.startActivity(intent);
    }

    /**
     * Web Intent
     */
    public void loadWeb(String Url) {
        Uri uriParse = Uri.parse(Url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uriParse);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when the manufacturer equals "samsung" ignoring case and the release
     * string starts with "4.2.2"; for example release "4.2.2" gives true, "4.2.1" false, and any
     * other manufacturer false before the release is read.
     */
    public static boolean isSamsung_4_2_2() {

        String manufacturer = Build.MANUFACTURER;
        String release = Build.VERSION.RELEASE;

        if (!"samsung".equalsIgnoreCase(manufacturer)) {
            return false;
        }

        if (release.startsWith("4.2.2")) {
            return true;
        }

        return false;
    }

    public void ifSamsung() {
        isSamsung_4_2_2();
    }

    /**
     * Intent delete database if exists
     * @param activity
     * @param name
     */

    public void deleteDatabase(Activity activity, String name){
        try{
            activity.deleteDatabase(name);
            // The toast is built with the application context and appears whenever deleteDatabase
            // returns without throwing; a thrown exception only prints its stack trace.
            Toast.makeText(activity.getApplicationContext(), name + " deleted!", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up this package's versionName, keeping "0.0.0" only when the lookup throws
     * NameNotFoundException; it returns the manifest value unchanged, null included.
     */
    public String actualDeviceVersion() {
        String deviceVersion = "0.0.0";
        try {
            deviceVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return deviceVersion;
    }

    /**
     * Counts a network that is still connecting as online, which makes it looser than
     * isNetworkAvailable; no active network gives false.
     */
    public boolean isOnline() {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Requires the active network to be fully connected; any exception from the lookup also yields
     * false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Checks every network reported by getAllNetworkInfo instead of only the active one and
     * returns true at the first in state CONNECTED; a null manager or array gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    public void setMessageNotAvailable() {
        Toast.makeText(activity, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    public void toast(String text){
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Performs the same lookup and fallback as actualDeviceVersion.
     */
    public String getAppVersion() {
        String versionName = "0.0.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Share intent
     */
    public void shareTextUrl(String titulo, String asunto, String mensaje) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the started activity to be cleared from this
        // task when the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide what to do
        // with it.
        share.putExtra(Intent.EXTRA_SUBJECT, asunto);
        share.putExtra(Intent.EXTRA_TEXT, mensaje);

        activity.startActivity(Intent.createChooser(share, titulo));
    }

    public void shareImage(String imageFullPath) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        // Set the MIME type
        share.setType("image/*");

        // Create the URI from the media
        File media = new File(Environment.getExternalStorageDirectory() + imageFullPath);
        Uri uri = Uri.fromFile(media);

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);

        // Broadcast the Intent.
        activity.startActivity(Intent.createChooser(share, "Share Image!"));
    }

    /**
     * Reads the asset line by line and joins lines with '\n' only between them, so a trailing
     * newline is dropped: content "a\nb\n" returns "a\nb" and an empty asset returns "". On
     * IOException it logs and returns null; the finally block closes the reader whenever it was
     * opened.
     */
    public String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            // Logs the whole text with the asset name as tag.
            Log.i(name, buf.toString());
            return buf.toString();
        } catch (IOException e) {
            Log.e("ReadAssets", "Error opening asset " + name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ReadAssets", "Error closing asset " + name);
                }
            }
        }

        return null;
    }

    //OPEN APP, SERVER FINDER
    public void openServerFinderAPP(String packageApp, String nameApp) {
        // Installed apps are opened through their launch intent carrying the extra friendly_app =
        // "true"; otherwise a dialog offers the store page.
        if (appInstalled(packageApp)) {
            PackageManager manager = activity.getPackageManager();
            //Intenta abrir la aplicación desde otra aplicación
            Intent launchIntent = manager.getLaunchIntentForPackage(packageApp);
            launchIntent.putExtra("friendly_app", "true");
            activity.startActivity(launchIntent);
        } else {
            //Si no esta instalado, va a la tienda para bajarla
            showDialogDownload(packageApp, nameApp);
        }
    }

    /**
     * Installation is judged only by getPackageInfo succeeding; the GET_ACTIVITIES flag affects
     * only the returned info, which is discarded.
     */
    public boolean appInstalled(String packageApp) {
        PackageManager manager = activity.getPackageManager();
        try {
            manager.getPackageInfo(packageApp, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Has only a positive button, which opens the store details page for the package id; leaving
     * the dialog any other way does nothing more.
     */
    private void showDialogDownload(final String packageApp, String nameApp) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle("Install " + nameApp);
        builder.setMessage("Download " + nameApp + " from Google Play.");
        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uriParse = Uri.parse("https://play.google.com/store/apps/details?id=" + packageApp);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriParse);
                activity.startActivity(intent);
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public void showDialogBuckCalendar() {
        // Wraps activity in a ContextThemeWrapper so the dialog takes the AlertDialogCustom style;
        // the positive button's listener is empty, so clicking it only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        builder.setTitle("VER LA PROGRAMACIoN DE MARIO");
        builder.setMessage("¿Quieres ver el calendario o quieres ver La programación de Hoy?");
        builder.setPositiveButton("Ver", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * SAVE/LOAD PREFERENCE
     */

    public String getStringPref(String stringPref) {
        //defaultValue "".
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key and a stored empty string both come back as "", so callers cannot tell
        // them apart; key and value are logged.
        String sValue = prefs.getString(stringPref, "");
        Log.i("loadPref", "Pref " + stringPref + " - sValue: " + sValue);
        return sValue;
    }

    /**
     * Same read and logging, with the caller's fallback for a missing key.
     */
    public String getStringPref(String stringPref, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String sValue = prefs.getString(stringPref, defaultValue);
        Log.i("loadPref", "Pref " + stringPref + " - sValue: " + sValue);
        return sValue;
    }

    /**
     * SAVE PREFERENCE
     *
     * @param stringPref
     * @param sValue
     */
    public void savePref(String stringPref, String sValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(stringPref, sValue);
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns; its boolean result is not checked.
        editor.commit();
        Log.i("savePref", "Pref " + stringPref + " - sValue: " + sValue);
    }

    public boolean getBooleanPref(String stringPref) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing key gives false; only the value is logged, under the tag BOOLEAN.
        boolean sValue = prefs.getBoolean(stringPref, false);
        Log.i("BOOLEAN", String.valueOf(sValue));
        return sValue;
    }

    public boolean getBooleanPref(String stringPref, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sValue = prefs.getBoolean(stringPref, defaultValue);
        Log.i("BOOLEAN", String.valueOf(sValue));
        return sValue;
    }

    /**
     * Writes to the same default preferences that getBooleanPref and setAjustesCheckbox read,
     * without logging.
     */
    public void savePref(String stringPref, boolean bValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(stringPref, bValue);
        editor.commit();
    }

    /**
     * Reads the key pref_screenorientation from the default preferences of the given context,
     * false when absent; the context field is not used.
     */
    public boolean isScreenLocked(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sValue = prefs.getBoolean("pref_screenorientation", false);
        return sValue;
    }

    public void showDialogCookies() {
        // Uses the separate "localPreferences" file rather than the default preferences, so
        // isFirstRun is independent of the other helpers.
        final SharedPreferences settings = activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        boolean isFirstRun = settings.getBoolean("isFirstRun", true);
        // A missing flag counts as a first run; only a click on the neutral button clears it, so a
        // dialog left another way shows again on the next call.
        if (isFirstRun) {
            new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setTitle("Cookies")
                    .setMessage("")
                    .setNeutralButton("Close message", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            settings.edit().putBoolean("isFirstRun", false).commit();
                        }
                    }).show();
        }
    }

    /**
     * Save Integer
     *
     */

    public int getInteger(String pref, int defaultValue) {
        // Preferences throws ClassCastException when the key holds a value stored with another
        // type.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int sValue = prefs.getInt(pref, defaultValue);
        return sValue;
    }

    /**
     * Writes with commit(), synchronously, to the same default preferences that getInteger reads.
     */
    public void saveInteger(String pref, int iValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(pref, iValue);
        editor.commit();
    }


    /**
     * WebView HTML/URL
     */
    public void customDialogShowWebView(String htmlContent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_custom_webview, null);
        WebView webView = alertLayout.findViewById(R.id.custom_webview);

        // Uses the DialogTheme style; Builder.show() creates and shows the dialog in one step, so
        // no reference is kept and only the Close button or dismissal ends it.
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setView(alertLayout);
        alert.show();
    }

    /**
     * Mostrar Dialog al pulsar Volver atras.
     */
    public void showDialogOnBackPressed() {
        LayoutInflater inflater = activity.getLayoutInflater();
        final View alertLayout = inflater.inflate(R.layout.dialog_close_app, null);
        TextView close_n = alertLayout.findViewById(R.id.dialog_close_n);
        TextView close_m = alertLayout.findViewById(R.id.dialog_close_m);

        // Stops ServiceNewVideos first, only when ServicesRunning reports it running, then closes
        // the dialog and finishes the activity.
        close_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ServicesRunning(activity).isRunning(ServiceNewVideos.class)) {
                    activity.stopService(new Intent(activity.getBaseContext(), ServiceNewVideos.class));
                }
                // Dismissing before finish removes the dialog's window while its activity still
                // exists.
                alertDialog.dismiss();
                activity.finish();
            }
        });

        // Closes the dialog and finishes the activity without touching the service.
        close_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                activity.finish();
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(alertLayout);
        // Assigned before show(), so alertDialog is set by the time any button in this layout can
        // be clicked.
        alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Dialog Programación
     */
    public void showDialogProgramacion() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_today, null);
        TextView tvHoy = view.findViewById(R.id.dialog_tv_hoy);
        TextView tvCalendar = view.findViewById(R.id.dialog_calendar);
        TextView tvClose = view.findViewById(R.id.dialog_close);

        try {
            // The new ServiceNewVideos() instance exists only to construct the inner
            // getTodayProgramacion class with tvHoy; any exception from starting it is printed and
            // the dialog is still shown.
            new ServiceNewVideos().new getTodayProgramacion(tvHoy).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fixed calendar link through the one-argument loadWeb, then closes the
                // dialog.
                loadWeb("http://streamer.example/calendar");
                alertDialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // Replaces any earlier value of alertDialog; the listeners above dismiss whichever dialog
        // the field holds when they fire.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Dialog TwitchInfo
     * @param juego
     * @param status
     * @param viewer
     */
    public void showDialogTwitchInfo(String juego, String status, String viewer, final String web) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_twitch, null);
        TextView tvGame = view.findViewById(R.id.tw_juego);
        TextView tvStatus = view.findViewById(R.id.tw_status);
        TextView tvViewer = view.findViewById(R.id.tw_viewers);
        TextView tvUrl = view.findViewById(R.id.dialog_url);
        TextView tvClose = view.findViewById(R.id.dialog_close);

        // The three strings are shown as given, with no formatting.
        tvGame.setText(juego);
        tvStatus.setText(status);
        tvViewer.setText(viewer);
        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens web externally through the field activity before closing the dialog.
                loadWeb(web);
                alertDialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Dialog TweetsInfo
     * @param tweets
     * @param url
     */
    public void showDialogTweetsInfo(String tweets, final String url) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_twitter, null);
        TextView tvTweets = view.findViewById(R.id.dialog_tv_tweets);
        TextView tvUrl = view.findViewById(R.id.dialog_url);
        TextView tvClose = view.findViewById(R.id.dialog_close);

        // Shows the text as given; the link label opens url and closes the dialog.
        tvTweets.setText(tweets);
        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWeb(url);
                alertDialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Download file
     */
    public void downloadFile(String dwnload_file_path, String fileName, String path) {
        // Opens a POST connection to the URL, creates the target directory tree, then streams the
        // response into path/fileName in chunks of up to 1024 bytes. Only MalformedURLException
        // and IOException are printed; any other exception, such as the one Android throws for
        // network use on the main thread, is swallowed without a trace.
        try {
            URL url = new URL(dwnload_file_path);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);

            urlConnection.connect();

            //set the path where we want to save the file
            File SDCardRoot = new File(path);
            // mkdirs returns false when the directories already exist, which is harmless because
            // the file is created next either way.
            SDCardRoot.mkdirs();

            //create a new file, to save the downloaded file
            File file = new File(SDCardRoot, fileName);

            FileOutputStream fileOutput = new FileOutputStream(file);

            //Stream used for reading the data from the internet
            InputStream inputStream = urlConnection.getInputStream();

            urlConnection.getContentLength();

            //create a buffer...
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // read returns -1 at end of stream, so the loop ends there; the > 0 test also stops on
            // a zero-length read.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            //close the output stream when complete //
            fileOutput.close();

        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
        }

    }

    public void playBackAudio(String path) {
        MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            // prepare() is synchronous and blocks the calling thread until the source is ready;
            // only IOException is caught, so IllegalStateException and IllegalArgumentException
            // from setDataSource propagate.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e("AUDIO PLAYBACK", "prepare() failed");
        }
    }

    public void customDialogShowHTML(String htmlContent) {
        // Wraps the fragment in a full page whose CSS caps images at the view width while keeping
        // their aspect ratio.
        String data = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + htmlContent + "</body></html>";

        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_custom_webview, null);
        WebView webView = alertLayout.findViewById(R.id.custom_webview);
        // JavaScript in the fragment runs, and SINGLE_COLUMN asks the WebView to lay content out
        // in one column.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A null base URL means relative links and image paths in the fragment cannot be resolved
        // against any site.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alert.setNegativeButton("CERRAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setView(alertLayout);
        alert.show();
    }

    /**
     * Mostrar LOS CAMBIOS de APP al abrir la APP.
     */

    public boolean uploadApp() {
        // Compares the installed versionCode with the one saved as a string; when the installed
        // one is higher it saves it and returns true. With saved "12" and installed 13, the first
        // call saves "13" and returns true and later calls return false; a fresh install reads "0"
        // and also returns true once.
        int actualVersion = getActualAppVersion(), savedVersion = getSavedAppVersion();
        if (actualVersion > savedVersion) {
            savePref("app_version", String.valueOf(actualVersion));
            return true;
        }
        return false;
    }

    public int getActualAppVersion() {
        int actualVersion = 0;
        PackageInfo packageInfo;
        try {
            // Uses the activity field, not context, so it needs an instance built with an
            // Activity; any lookup failure leaves 0.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            actualVersion = packageInfo.versionCode;
            Log.i("actual", String.valueOf(actualVersion));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return actualVersion;
    }

    public int getSavedAppVersion() {
        //Cargo la versión que he guardado en preferencia
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // The value is stored as a string by savePref, so it is parsed here; a non-numeric value
        // would throw NumberFormatException, and a missing one parses "0".
        String savedVersion = prefs.getString("app_version", "0");
        Log.i("saved", savedVersion);
        return Integer.parseInt(savedVersion);
    }

    //DATE formatted

    public String getDate() {
        // Formats the current local date as eight digits, year then month then day, so two values
        // are equal exactly when taken on the same local day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public boolean isShowedTodayMSG() {
        // Check-and-mark in one call: the first call on a given day stores today and returns
        // false, and later calls that day return true; the initial empty value never equals a
        // date, so the first call ever returns false.
        String dateSaved = getStringPref("showed_msg");
        String dateNow = getDate();
        if (!dateSaved.equalsIgnoreCase(dateNow)) {
            savePref("showed_msg", dateNow);
            return false;
        }
        return true;
    }

    public boolean isShowedTodayProgramacion() {
        // Same logic under its own key, so this flag and isShowedTodayMSG are tracked
        // independently.
        String dateSaved = getStringPref("showed_msg_programacion");
        String dateNow = getDate();
        if (!dateSaved.equalsIgnoreCase(dateNow)) {
            savePref("showed_msg_programacion", dateNow);
            return false;
        }
        return true;
    }

    public void customDialogShowURL(String url) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_custom_webview, null);
        WebView webView = alertLayout.findViewById(R.id.custom_webview);
        // The WebView is configured and loading starts before the dialog is built around it.
        loadUrlInWebView(url, webView);
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
        alert.setNegativeButton("CERRAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setView(alertLayout);
        alert.show();
    }

    public void loadUrlInWebView(String web, WebView webView) {
        webView.loadUrl(web);
        webView.loadUrl(web);
        // A white background keeps pages without their own background readable in the dialog.
        webView.setBackgroundColor(Color.WHITE);
        //Permite que no tenga barras de scroll.
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Link clicks go to MyWebViewClient; shouldOverrideUrlLoading is not called for loads
        // started by loadUrl, so the initial page loads inside the WebView.
        webView.setWebViewClient(new MyWebViewClient(activity));
        // Wide viewport with overview mode lets pages that declare a wide layout start zoomed out
        // to fit the view width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE fetches from the network on every load instead of using cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

        /**
        * Handles mailto: links with an email intent and opens any other link externally.
        */
        private class MyWebViewClient extends WebViewClient {
            /**
             * The weak reference keeps the client from holding the activity alive; get() returns
             * null once it has been collected.
             */
            private final WeakReference<Activity> mActivityRef;

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Only the error code is logged; what the WebView shows for the failed page is
                // unchanged.
                Log.e("TAG", "error code " + String.valueOf(errorCode));
            }

            public MyWebViewClient(Activity activity) {
                mActivityRef = new WeakReference<Activity>(activity);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A mailto: link becomes an email intent with its to, subject, body and cc; when
                // the activity has been collected nothing is started but the link is still
                // consumed.
                if (url.startsWith("mailto:")) {
                    Activity refActivity = mActivityRef.get();
                    if (refActivity != null) {
                        // We got the activity so we have a valid context
                        MailTo mt = MailTo.parse(url);
                        Intent i = newEmailIntent(refActivity, mt.getTo(), mt.getSubject(), mt.getBody(),
                                mt.getCc());
                        refActivity.startActivity(i); // start the email client
                        view.reload(); // we don't want the WebView to process
                        // mailto: scheme
                        return true;
                    }
                } else {
                    // Every other link is opened externally through a new Help built from the
                    // outer activity field rather than the weak reference; returning true below
                    // stops the WebView from loading it, so the in-dialog page stays where it was.
                    Help help = new Help(activity);
                    help.loadWeb(url);
                }

                return true;
            }

            private Intent newEmailIntent(Context context, String address, String subject,
                                          String body, String cc) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                intent.putExtra(Intent.EXTRA_TEXT, body);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // The cc value goes into a one-element array as returned by MailTo.getCc.
                intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
                intent.setType("message/rfc822");
                return intent;
            }
        }


    public void setAjustesCheckbox(CheckBox checkBox, final String pref, boolean defaultValue) {
        // The stored value, or defaultValue when absent, is applied before the listener is
        // attached, so setting the initial state does not trigger a write; afterwards every toggle
        // is saved immediately with commit().
        checkBox.setChecked(getBooleanPref(pref, defaultValue));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                savePref(pref, isChecked);
            }
        });
    }

}
