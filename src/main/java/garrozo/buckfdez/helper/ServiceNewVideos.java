/*
 * Runs as a foreground service that polls a YouTube channel feed and a Twitch channel page, and
 * posts a notification for a new video or a live stream. onCreate posts the ongoing service
 * notification and calls checkTheNewVideos, which starts the feed task and arms a timer whose
 * finish starts the next cycle. The feed task's onPostExecute compares the newest title with the
 * saved "last_video" preference and then starts the Twitch task, so the two checks run one after
 * the other in each cycle. The Twitch task uses a "showedTwitch" preference and a one-hour
 * waitingTime cooldown to announce a live stream once.
 */
package garrozo.buckfdez.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.ArrayList;

import garrozo.buckfdez.MainActivity;
import garrozo.buckfdez.R;
import garrozo.buckfdez.lists.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ServiceNewVideos extends Service {
    // notification channel id
    public static final String APP_CHANNEL = "NovaApp";
    public static final String YOUTUBE_CHANNEL = "NovaYoutube";
    public static final String TWITCH_CHANNEL = "NovaTwitch";

    PowerManager.WakeLock wakeLock;
    private NotificationManager mNotificationManager;
    private int notif = 0;
    /**
     * True during the one-hour cooldown started by countDownWaitingTime; while it is true no live
     * notification is posted, even after showedTwitch has been reset.
     */
    private boolean waitingTime = false;

    /**
     * The timer for the current polling cycle; each cycle replaces it with a new one, so
     * cancelling it ends the chain of polls.
     */
    private CountDownTimer ct;
    private boolean ctIsRunning = false;
    private Help help;

    @Override
    public void onCreate() {
        super.onCreate();
        // Help is created first because the savePref call below and checkTheNewVideos both read or
        // write preferences through it.
        help = new Help(this);
        // Clearing the stored flag on each start means the first live stream seen after a
        // (re)start is announced again.
        showedTwitch = false;
        help.savePref("showedTwitch", showedTwitch);

        Log.i("ServiceNewVideos", "Started");
        try{
            // The foreground notification goes up before the first poll; if it throws, the catch
            // also skips checkTheNewVideos, so no polling starts for this instance.
            showNotificationServiceRunning();
            checkTheNewVideos();
        }catch (Exception e){
            e.printStackTrace();
        }

        waitingTime = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may recreate the service after killing it, which runs
        // onCreate again and so restarts polling.
        return START_STICKY; // Keeps it running
    }

    @Override
    public void onLowMemory() {

    }

    public void onPause()
    {
    }

    public void onStop()
    {
        try{
            ct.cancel();
            mNotificationManager.cancel(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("ServiceNewVideos", "Stoped");
        try{
            stopService(new Intent(getBaseContext(), ServiceNewVideos.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try{
            // Polls are started only from the timer's onFinish, so cancelling the current timer
            // stops any further cycle.
            ct.cancel();
            mNotificationManager.cancel(0);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.i("ServiceNewVideos", "Stoped");
        try{
            stopService(new Intent(getBaseContext(), ServiceNewVideos.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public IBinder onUnBind(Intent intent) {
        return null;
    }

    /**
     * Runs one poll and schedules the next; the call from onFinish happens later on the main
     * thread, so the recursion never nests on the stack.
     */
    private void checkTheNewVideos(){
        Log.i("CDT", "is stoped");
        try{
            // The fetch is asynchronous, so the timer below starts right away and the interval
            // does not depend on how long the fetch takes.
            new getChannelVideosListView().execute();
        }catch (Exception e){

        }

        // Read again on every cycle, so a changed "time_reload" applies from the next cycle; "60"
        // is the fallback. Example: "30" gives 30 * 60000 = 1,800,000 ms. A non-numeric value
        // throws NumberFormatException here.
        int minutos= Integer.parseInt(help.getStringPref("time_reload","60"));
        int time_reload=minutos*60000; //60 minutos
        // The 20-second ticks only set ctIsRunning; the work is done in onFinish once the full
        // interval has passed.
        ct = new CountDownTimer(time_reload,20000) {
            public void onTick(long millisUntilFinished) {
                ctIsRunning = true;
            }
            public void onFinish() {
                ct.cancel();
                Log.i("CDT", "is stoped");
                ctIsRunning = false;
                checkTheNewVideos();
            }
        }.start();
    }

    /**
     * Downloads the channel's video feed on a background thread into itemsLista, then notifies on
     * the main thread if the newest title changed and always hands over to the Twitch check.
     */
    private class getChannelVideosListView extends AsyncTask<Void, Void, Void> {
        protected String title,entry,media_content, media_thumbnail,url,published;
        protected ListView lv;
        /**
         * Filled only in doInBackground and read only in onPostExecute, which AsyncTask runs after
         * doInBackground has returned.
         */
        ArrayList<List> itemsLista = new ArrayList<List>();
        private String url_checker = "https://www.youtube.com/feeds/videos.xml?user=novagaming";
        private String url_checker_videobuck = "https://www.youtube.com/feeds/videos.xml?user=novareyes";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... args0) {
            try {
                Document doc = Jsoup.connect(url_checker)
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) " +
                                "AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();

                // Each "entry" element is one video, kept in document order, so index 0 of
                // itemsLista is the first complete entry in the feed.
                Elements content = doc.select("entry");

                Long count = 0L;
                for(Element el: content){
                    // Each field is reset to "" before its loop so an entry lacking a tag does not
                    // inherit the previous entry's value; when a tag appears more than once, the
                    // last match wins.
                    Elements titleE = el.getElementsByTag("title");
                    title="";
                    for(Element et: titleE){
                        title = et.text();
                    }

                    Elements linkE = el.getElementsByTag("link");
                    url="";
                    for(Element et: linkE){
                        url = et.attr("href");
                    }

                    Elements publishedE = el.getElementsByTag("published");
                    published="";
                    for(Element et: publishedE){
                        published = et.text();
                    }

                    // "media|thumbnail" is Jsoup's selector syntax for the namespaced tag
                    // media:thumbnail; its url attribute is taken.
                    Elements mediaThumbnail = el.select("media|thumbnail");
                    media_thumbnail="";
                    for(Element et: mediaThumbnail) {
                        media_thumbnail = et.attr("url");
                    }

                    // An entry is kept only when title, link, published date and thumbnail are all
                    // non-empty. count is a 1-based position among kept entries, so if only the
                    // first and third entries qualify they get 1 and 2.
                    if(!title.equalsIgnoreCase("") && !url.equalsIgnoreCase("")){
                        if(!published.equalsIgnoreCase("")){
                            if(!media_thumbnail.equalsIgnoreCase("")){
                                count++;
                                itemsLista.add(new List(
                                        count,
                                        title,
                                        url,
                                        published,
                                        media_thumbnail));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On a failed download itemsLista keeps whatever was added before the failure,
                // possibly nothing.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Log.i("RSSREADER", "UPDATING ITEMS");
                // The saved title is how a video already announced is skipped, across cycles and
                // across service restarts; the comparison ignores case.
                String lastVideo=help.getStringPref("last_video");
                // An empty list throws IndexOutOfBoundsException here; the catch below swallows
                // it, so no notification is posted for that cycle.
                String v_title=itemsLista.get(0).getTitle();
                if(!lastVideo.equalsIgnoreCase(v_title)){
                    help.savePref("last_video", v_title);
                    notif++;
                    // Notification id 1 is reused for every new video, so a newer one replaces the
                    // previous one in the shade.
                    showNotification(1, itemsLista.get(0).getTitle(), "Nuevo video en Youtube!", itemsLista.get(0).getURL(), R.drawable.ic_stat_youtub);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the Twitch check runs even when the feed step failed.
            new getChannelTwitch().execute();
        }
    }

    /**
     * Mirrors the "showedTwitch" preference: reloaded before each decision and saved after it, so
     * the stored value decides whether a live stream was already announced.
     */
    private boolean showedTwitch = false;

    /**
     * Fetches the channel page, searches its inline script text for status markers, and posts at
     * most one live notification until the flag is reset by a later offline result.
     */
    private class getChannelTwitch extends AsyncTask<Void, Void, Void> {
        private String url_checker = "https://m.twitch.tv/novareyes";
        private String html = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... args0) {
            try {
                Document doc = Jsoup.connect(url_checker)
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) " +
                                "AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();
                // The bodies of all JavaScript script tags are concatenated into one string so the
                // markers can be found with plain indexOf.
                Elements content = doc.select("script[type=text/javascript]");
                for(Element e : content){
                    html += e.html();
                }
            } catch (Exception e) {
                // On any fetch failure, none of the markers are found later, and the live flag is
                // kept as it was.
                html = "error!";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                int end_tag_onlineStatus=0;
                int start_tag_onlineStatus=0;
                int end_tag_onlineStatus1=0;

                Log.i("TWITCH-HTML", html);
                // Quotes become '-' so the markers below need no escaping. Example:
                // "onlineStatus":"online","type" turns into -onlineStatus-:-online-,-type.
                html = html.replaceAll("\"", "-");
                String onlineStatus="";

                try{
                    // 16 is the length of "-onlineStatus-:-". In the example above the text
                    // between start + 16 and the index of "-,-type" is "online".
                    start_tag_onlineStatus=html.indexOf("-onlineStatus-:-");
                    end_tag_onlineStatus=html.indexOf("-,-type");
                    end_tag_onlineStatus1=html.indexOf("-,-bannerImageURL");
                    try {
                        Log.i("TWITCH_H", start_tag_onlineStatus+" - "+end_tag_onlineStatus+" - "+end_tag_onlineStatus1);
                        // When "-,-type" is missing (-1) or comes before the status marker,
                        // "-,-bannerImageURL" is used as the end instead. If the markers are
                        // absent the substring throws, and onlineStatus stays "".
                        if(end_tag_onlineStatus > start_tag_onlineStatus){
                            onlineStatus = html.substring(start_tag_onlineStatus + 16, end_tag_onlineStatus);
                        }else{
                            onlineStatus = html.substring(start_tag_onlineStatus + 16, end_tag_onlineStatus1);
                        }
                        Log.i("final_status", onlineStatus);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //HOSTED CHANNEL
                String hostedChannel = hostedChannel(html);

                // Reloaded from the preference rather than trusting the field, since onCreate and
                // earlier cycles write the stored value.
                showedTwitch = help.getBooleanPref("showedTwitch");
                Log.i("STATUS", onlineStatus+"Hosted: "+hostedChannel);
                // A stream counts as live only when the status is "online" and hostedChannel
                // returned the literal "null", meaning no hosted value was found.
                if(onlineStatus.equalsIgnoreCase("online") && hostedChannel.equalsIgnoreCase("null")) {
                    Log.i("TWITCH", "online");
                    // showedTwitch limits this to one notification per live session, and
                    // waitingTime to at most one per hour.
                    if(!showedTwitch && !waitingTime){
                        showNotification(2, "NOVA REYES ESTÁ ONLINE", "Puedes ver a Nova Reyes en Twitch!", "https://www.twitch.tv/novareyes", R.drawable.ic_stat_tw);
                        showedTwitch = true;
                        countDownWaitingTime();
                    }
                }else if(onlineStatus.equalsIgnoreCase("online") == false && hostedChannel.equalsIgnoreCase("null") == false){
                    Log.i("TWITCH", "offline");
                    if(showedTwitch){
                        showedTwitch = false;
                    }
                }else if(!html.equals("error!")){
                    Log.i("TWITCH", "offline-error");
                    if(showedTwitch){
                        showedTwitch = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved outside the try, so the current value is stored even when parsing threw.
            help.savePref("showedTwitch", showedTwitch);
        }
    }

    /**
     * Returns the text between the two markers, or "null" when either is missing or the end comes
     * first. Example: ",-hostedChannel-:-abc-,-lifetimeViewerCount-:" gives start 0 + 18 = 18 and
     * end 22, so the result is "abc-".
     */
    private String hostedChannel(String html) {
        int start = html.indexOf(",-hostedChannel-:-");
        int end = html.indexOf(",-lifetimeViewerCount-:");
        String str = "null";
        if(start >=0 && end >start) {
            start = start + 18;
            try {
                str = html.substring(start, end);
            }catch (Exception e){
                str = "null";
            }

        }
        return str;
    }

    /**
     * Posts or replaces the notification with the given id (1 for videos, 2 for live streams);
     * tapping it opens url with ACTION_VIEW and dismisses it.
     */
    public void showNotification(int id, String title, String text, String url,int res) {
        createNotificationChannelYoutube();
        NotificationCompat.Builder notBuilder;
        Bitmap icon = ((BitmapDrawable)getResources().getDrawable(R.drawable.buck_running)).getBitmap();
        notBuilder = new NotificationCompat.Builder(this, APP_CHANNEL)
                .setSmallIcon(res)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(text);

        Uri webAdress = Uri.parse(url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, webAdress);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, viewIntent, id);
        notBuilder.setContentIntent(pendingIntent);
        notBuilder.setAutoCancel(true);

        try {
            // A failure to look up the default notification sound only loses the sound; the
            // notification is still posted.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notBuilder.setSound(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id /* ID of notification */, notBuilder.build());
    }

    /**
     * Posts the ongoing notification with id 10 and passes the same id to startForeground, so one
     * notification both informs the user and keeps the service in the foreground.
     */
    public void showNotificationServiceRunning() {
        createNotificationChannelApp();
        NotificationCompat.Builder notBuilder;
        Bitmap icon = ((BitmapDrawable)getResources().getDrawable(R.drawable.buck_running)).getBitmap();
        notBuilder = new NotificationCompat.Builder(this, APP_CHANNEL)
                .setSmallIcon(R.drawable.ic_stat_icon_notification)
                .setLargeIcon(icon)
                .setContentTitle("NOVA REYES App")
                .setContentText("Te notificaremos cuando se publique un vídeo!");

        // MAIN with the LAUNCHER category makes a tap open the app the same way its launcher icon
        // does.
        Intent viewIntent = new Intent(this, MainActivity.class);
        viewIntent.setAction(Intent.ACTION_MAIN);
        viewIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, viewIntent, 0);
        notBuilder.setContentIntent(pendingIntent);

        // Ongoing and not auto-cancelled, so the user cannot swipe it away while the service runs.
        notBuilder.setAutoCancel(false);
        notBuilder.setOngoing(true);

        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(10 /* ID of notification */, notBuilder.build());

        // ONGOING
        startForeground(10, notBuilder.build());
    }

    private void createNotificationChannelApp() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists does not add a second one, so calling
            // this before every post leaves a single channel.
            NotificationChannel channel = new NotificationChannel(APP_CHANNEL, "NovaReyes Notificación", importance);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createNotificationChannelYoutube() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(YOUTUBE_CHANNEL, "NovaReyes Youtube Notificación", importance);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    private void createNotificationChannelTwitch() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(TWITCH_CHANNEL, "NovaReyes Twitch Notificación", importance);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void serviceForeground(){
    }

    private void awakeService(){
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ServiceNewVideos");
    }

    /**
     * Starts a single 3,600,000 ms (one hour) timer that clears waitingTime when it finishes; the
     * guard stops a second timer from being armed while one is already running.
     */
    private void countDownWaitingTime(){
        if(!waitingTime){
            waitingTime = true;
            new CountDownTimer(60*60*1000,60*60*1000) {
                public void onTick(long millisUntilFinished) {}
                public void onFinish() {
                    waitingTime=false;
                }
            }.start();
        }
    }

    public class getTodayProgramacionAlert extends AsyncTask<Void, Void, Void> {
        private String url_checker = "http://novareyes.example/calendar/action~oneday/request_format~json/";
        private String programacion="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... args0) {
            try {
                Document doc = Jsoup.connect(url_checker)
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) " +
                                "AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();

                Elements content = doc.select("div[class=ai1ec-event]");

                for(Element el: content){
                    if(programacion.equalsIgnoreCase("")){
                        programacion = el.text();
                    }else{
                        programacion = programacion + "\n\n" + el.text();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Loads the day's schedule page, joins the text of every div whose class attribute equals
     * "ai1ec-event", and shows the result in the TextView given to the constructor.
     */
    public class getTodayProgramacion extends AsyncTask<Void, Void, Void> {
        private String url_checker = "http://novareyes.example/calendar/action~oneday/request_format~json/";
        private String programacion="";
        private TextView tv;

        public getTodayProgramacion(TextView tv) {
            this.tv = tv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... args0) {
            try {
                Document doc = Jsoup.connect(url_checker)
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) " +
                                "AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();

                Elements content = doc.select("div[class=ai1ec-event]");

                for(Element el: content){
                    // The first item gets no separator and each later one is preceded by a blank
                    // line, so "A" then "B" gives "A\n\nB".
                    if(programacion.equalsIgnoreCase("")){
                        programacion = el.text();
                    }else{
                        programacion = programacion + "\n\n" + el.text();
                    }
                }

            } catch (IOException e) {
                // On a failed download programacion stays "", so the TextView is cleared.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // onPostExecute runs on the main thread, which is why the TextView is updated here
                // and not in doInBackground.
                tv.setText(programacion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
