/*
 * Builds the app's home screen: it binds the layout's buttons to web links or in-app screens,
 * animates the title and button labels, and starts background checks. onCreate runs its setup in a
 * fixed order: view lookup, click bindings, animations, the channel feed read and the storage
 * permission request. It then shows optional dialogs, gated by Help checks and a preference.
 * loadBuckAdsTimer fetches the promotional message into tvTitleMsg and re-arms itself through a
 * CountDownTimer. adsTimer and helperOnline hold the current round and are released in onDestroy.
 * onResume loads the Kotlin service every time the screen returns to the front.
 */
package garrozo.buckfdez;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import garrozo.buckfdez.anim.ClickAnim;
import garrozo.buckfdez.anim.TyperAnim;
import garrozo.buckfdez.helper.APPPermissions;
import garrozo.buckfdez.helper.BuckHelperOnline;
import garrozo.buckfdez.helper.Help;
import garrozo.buckfdez.helper.RssReader;
import garrozo.buckfdez.helper.ServicesRunning;
import garrozo.buckfdez.helper.sharedPrefs;
import garrozo.buckfdez.helper.twitchHelper;
import garrozo.buckfdez.kotlin.toJavaKotlin;

/**
 * Extends APPPermissions, which supplies the getPermissionStorage call made in onCreate.
 */
public class MainActivity extends APPPermissions {
    /**
     * Holds this activity so the anonymous listeners below can hand it to helpers and Intents.
     */
    private Activity activity;
    private ServicesRunning srun;
    /**
     * Shared Help instance used by the startup dialogs and by the btn_whoiam listener.
     */
    private Help help;

    private TextView tvTitle;

    private TextView btn_you;
    private TextView btn_videobuck;
    private TextView btn_face;
    private TextView btn_twitter;
    private TextView btn_twitch;
    private TextView btn_music;
    private TextView btn_info;
    private TextView btn_galeria;
    private TextView btn_instagram;
    private TextView btn_web;
    private TextView btn_sorteos;
    private TextView btn_twitter_dialog;
    private TextView btn_whoiam;
    private TextView btn_ask_buck;
    private ImageView btn_cal;
    private ImageView btn_buy;
    private ImageView btn_buy_cloth;
    private ImageView btn_buy_game;
    private TextView btn_ajustes;
    private TextView btn_dev_twitter;
    private TextView tvTitleMsg;
    /**
     * Fetcher of the current promotional message; each refresh replaces it, and the previous one
     * is stopped first.
     */
    private BuckHelperOnline helperOnline;
    /**
     * Most recent refresh timer; every call to loadBuckAdsTimer overwrites it, and onDestroy
     * cancels it.
     */
    private CountDownTimer adsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.activity = this;
        this.srun = new ServicesRunning(activity);
        this.help = new Help(activity);

        // Replaces the main thread's StrictMode policy with one that permits everything, so no
        // StrictMode detection applies to work done on this thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        this.tvTitle = findViewById(R.id.main_title);

        //Animacion del titulo
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation_time);
        // The same Animation object is started on btn_cal further down, so both views run it
        // together.
        tvTitle.startAnimation(anim);

        this.tvTitleMsg = findViewById(R.id.main_title_msg);

        this.btn_you = findViewById(R.id.main_btn1_youtube);
        this.btn_videobuck = findViewById(R.id.main_btn2_videobuck);
        this.btn_face = findViewById(R.id.main_btn3_facebook);
        this.btn_twitter = findViewById(R.id.main_btn4_twittter);
        this.btn_twitch = findViewById(R.id.main_btn6_twitch);
        this.btn_music = findViewById(R.id.main_btn7_musica);
        this.btn_info = findViewById(R.id.main_btn8_info);
        this.btn_galeria = findViewById(R.id.main_btn9_media);
        this.btn_instagram = findViewById(R.id.main_btn10_instagram);
        this.btn_web = findViewById(R.id.main_btn10_web);
        this.btn_sorteos = findViewById(R.id.main_btn11_sorteo);
        this.btn_twitter_dialog = findViewById(R.id.main_twitter_dialog);
        this.btn_whoiam = findViewById(R.id.main_whoiam);
        this.btn_ask_buck = findViewById(R.id.main_ask_buck);
        this.btn_cal = findViewById(R.id.main_calendar);
        this.btn_buy = findViewById(R.id.main_iv_buy);
        this.btn_buy_cloth = findViewById(R.id.main_iv_buy_cloth);
        this.btn_buy_game = findViewById(R.id.main_iv_buy_game);
        this.btn_ajustes = findViewById(R.id.main_btn0_ajustes);
        this.btn_dev_twitter = findViewById(R.id.main_btn0_follow);

        //Botones
        ClickAnim cAnimM = new ClickAnim(activity);
        // Every binding gets its own ClickAnim. btn_you and btn_videobuck get a URL on click and
        // an in-app list screen on long click.
        cAnimM.setOnClickButtonUrl(btn_you, "https://www.youtube.com/user/examplegaming/videos");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnLongClickButtonClass(btn_you, YoutubeActivity.class);
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_videobuck, "https://www.youtube.com/user/examplestreamer/videos");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnLongClickButtonClass(btn_videobuck, YoutubeVideoBuckActivity.class);
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_face, "https://www.facebook.com/examplestreamer");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_twitter, "https://twitter.com/examplestreamer");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_twitch, "http://www.twitch.tv/examplestreamer");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_music, "https://examplestreamer.bandcamp.com/");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonClass(btn_info, BuckInfoActivity.class);
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonClass(btn_galeria, GaleriaActivity.class);
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_instagram, "https://www.instagram.com/examplestreamer/");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonClass(btn_sorteos, SorteosActivity.class);
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_web, "http://streamer.example/");
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonCalendar(btn_cal);
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonClass(btn_ajustes, AjustesActivity.class);
        cAnimM = new ClickAnim(activity);
        cAnimM.setOnClickButtonUrl(btn_dev_twitter, "https://twitter.com/exampledev");
        cAnimM = new ClickAnim(activity);
        // One call wires all three purchase images.
        cAnimM.setOnclickBuyBtn(btn_buy, btn_buy_cloth, btn_buy_game);

        //Animacion del boton calendario
        btn_cal.startAnimation(anim);
        //Animacion de los botones
        setAnimationsTyper();

        //Leer canal de Youtube
        readRss();

        //Permisos para almacenar en la tarjeta sd
        getPermissionStorage();

        //Customdialogs
        this.help.uploadApp();

        //Aviso de mensajes importantes por medio de la web... aviso solo de una vez por fecha máximo
        if (this.help.isShowedTodayMSG() == false) {
            // Reached only while help.isShowedTodayMSG() returns false.
            help.customDialogShowURL("http://developer.example/apps/streamer/web/index.html");
        }
        boolean isActiveDPNotification = new sharedPrefs(this).showCalendarNotification();

        // Both conditions must hold: the calendar notification preference is on, and
        // help.isShowedTodayProgramacion() returns false.
        if (isActiveDPNotification == true && this.help.isShowedTodayProgramacion() == false) {
            //aviso calendario
            help.showDialogProgramacion();
        }

        //Iconos Aviso Twitch
        twitchHelper thelper = new twitchHelper(this);
        // getChannelTwitchIV is an inner class of twitchHelper, so it is created through the
        // thelper instance it belongs to.
        thelper.new getChannelTwitchIV().execute();

        //AVISO MENSAJE ADS
        loadBuckAdsTimer();


        // Tapping repeats the same check with a fresh twitchHelper tied to this activity.
        btn_twitter_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twitchHelper thelper = new twitchHelper(MainActivity.this);
                thelper.new getChannelTwitchIV().execute();
            }
        });

        btn_whoiam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                help.loadWeb("https://youtu.be/aIRRezFt6Uc");
            }
        });

        btn_ask_buck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity is this MainActivity, so this starts ASKActivity on top of the home
                // screen.
                Intent intent = new Intent(activity, ASKActivity.class);
                startActivity(intent);
            }
        });

    }


    //ANIMACION DE LOS BOTONES :)
    private void setAnimationsTyper() {
        // Each label gets its own TyperAnim, fed with the text the layout already gave it, so the
        // animation replays the existing label. btn_whoiam, btn_ask_buck and btn_twitter_dialog
        // are not animated and keep their text as it is.
        TyperAnim tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_you, btn_you.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_videobuck, btn_videobuck.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_face, btn_face.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_twitter, btn_twitter.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_twitch, btn_twitch.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_music, btn_music.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_info, btn_info.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_galeria, btn_galeria.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_instagram, btn_instagram.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_web, btn_web.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_sorteos, btn_sorteos.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_ajustes, btn_ajustes.getText().toString());

        tAnim = new TyperAnim();
        tAnim.setTextTyper(btn_dev_twitter, btn_dev_twitter.getText().toString());

    }

    private void readRss() {
        try {
            // Any exception from building the reader or reading the channel is printed and
            // swallowed, so the rest of onCreate, including permissions and dialogs, still runs.
            RssReader rssReader = new RssReader(activity);
            rssReader.channelVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //cargar ultimo mensaje
    private void loadBuckAdsTimer() {
        //Mensaje promocional
        if (helperOnline != null) helperOnline.stopAds();
        // Stopping the old helper first, when one exists, leaves a single fetcher alive; the new
        // task is given tvTitleMsg as the view for its result.
        helperOnline = new BuckHelperOnline(this);
        helperOnline.new getAdsBuck("http://developer.example/apps/streamer/streamer_ads.html", tvTitleMsg).execute();

        //Timer para refrescar el mensaje cada 30 minutos
        long millis = 1000 * 30 * 60;
        // The interval equals the total, 1000 * 30 * 60 = 1,800,000 ms, so onTick does no work.
        // onFinish calls this method again, which fetches and arms the next timer, so one call
        // keeps refreshing every 30 minutes until onDestroy.
        adsTimer = new CountDownTimer(millis, millis) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadBuckAdsTimer();
            }
        }.start();
    }

    /**
     * Hides the title once after the given delay. For example, seconds = 5 gives millis = 5000 as
     * both total and interval, so onTick does nothing and onFinish sets tvTitle to GONE, which
     * removes it from the layout instead of leaving blank space.
     */
    public void hideTitleBuck(int seconds) {
        long millis = 1000 * seconds;
        new CountDownTimer(millis, millis) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                tvTitle.setVisibility(View.GONE);
            }

        }.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the Kotlin
        // service load repeats each time the screen comes back.
        toJavaKotlin jk = new toJavaKotlin(this);
        jk.loadKotlinService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling ends the re-arming chain; otherwise onFinish would call loadBuckAdsTimer
        // after the screen is gone.
        adsTimer.cancel();
        // The fetcher from the last refresh is stopped as well.
        helperOnline.stopAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
