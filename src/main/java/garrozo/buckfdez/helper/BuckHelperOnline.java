/*
 * Fetches remote HTML pages with Jsoup on AsyncTask background threads and turns their anchors or
 * list entries into List or List_ads rows, which are then shown in a caller's ListView or rotated
 * through a TextView. Each public ListView method builds one task and executes it. The task's
 * doInBackground fills that task's own itemsLista. Its onPostExecute then runs on the main thread
 * and installs an adapter, plus a click listener that reads the same list by position to open a
 * page, an image viewer or an audio player activity. The ads path shares adsTimer and adsStopped
 * across calls: getAdsBuck feeds loadAds, which chains 30-second timers until stopAds is called.
 */
package garrozo.buckfdez.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import garrozo.buckfdez.WebviewImagesActivity;
import garrozo.buckfdez.kotlinpckge.infoGetter;
import garrozo.buckfdez.lists.List;
import garrozo.buckfdez.lists.ListAdapterASK;
import garrozo.buckfdez.lists.ListAdapterAudio;
import garrozo.buckfdez.lists.ListAdapterGallery;
import garrozo.buckfdez.lists.List_ads;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BuckHelperOnline
{

    /**
     * Application context taken from the activity, used only for the toasts in playAudios;
     * adapters, intents and Help all use the activity itself.
     */
    private Context context;
    private Activity activity;
    /**
     * Holds the most recently started rotation timer so stopAds can cancel it; each loadNewText
     * call overwrites it.
     */
    private CountDownTimer adsTimer;
    /**
     * Once true, loadNewText returns at once. Nothing shown sets it back to false, so after
     * stopAds this instance does not rotate ads again.
     */
    private boolean adsStopped = false;

    /**
     * Page read by the image gallery task. Its hrefs are relative and get url_buck_img_def
     * prepended.
     */
    private String url_buck_img="http://apps-host.example/apps/creator/creator-img.html";
    private String url_buck_img_def="http://apps-host.example/apps/creator/";

    /**
     * Page read by the audio task. Its hrefs are relative and get url_buck_audio_def prepended.
     */
    private String url_buck_audio="http://apps-host.example/apps/creator/creator-audio-v2.html";
    private String url_buck_audio_def="http://apps-host.example/apps/creator/";

    /**
     * Both this page and url_buck_ask give absolute addresses that are used exactly as read, with
     * no prefix.
     */
    private String url_buck_sorteos="http://apps-host.example/apps/creator/creator-sorteos.html";
    private String url_buck_ask="http://apps-host.example/apps/creator/creator_ask.html";

    /**
     * Intent extra keys written in the audio click listener; URLMediaPlayerActivity has to read
     * the same keys to get the clip address, its title and its image.
     */
    public static final String AUDIO_URL = "audio_url";
    public static final String AUDIO_TITLE = "audio_title";
    public static final String IMG_URL = "image_url";

    /**
     * Keeps the activity for starting activities and building adapters, and its application
     * context for toasts.
     */
    public BuckHelperOnline(Activity activity)
    {
        this.activity=activity;
        this.context=activity.getApplicationContext();
    }

    public void channelVideos(){
        Log.i("Get Videos", "Start");
        try{
            getChannelVideos getV = new getChannelVideos();
            getV.execute();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns immediately; the ListView is filled later on the main thread. An AsyncTask runs only
     * once, so each call makes a fresh task, and if this is called twice, the task that finishes
     * last sets the adapter. The catch only sees errors thrown while starting the task; network
     * errors are handled inside doInBackground.
     */
    public void channelGaleriaImagenesListView(ListView listview){
        Log.i("Get Videos", "Start");
        try{
            getGaleriaImagenesListView getV = new getGaleriaImagenesListView(listview);
            getV.execute();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the image gallery, but the rows open the audio player instead of the image
     * viewer.
     */
    public void channelGaleriaAudiosListView(ListView listview){
        Log.i("Get Audios", "Start");
        try{
            getGaleriaAudiosListView getV = new getGaleriaAudiosListView(listview);
            getV.execute();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same flow; rows come from li entries rather than anchors and open their address through
     * Help.loadWeb.
     */
    public void channelASKListView(ListView listview){
        Log.i("Get Videos", "Start");
        try{
            getASKListView getV = new getASKListView(listview);
            getV.execute();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same flow; every row gets the same fixed thumbnail and opens its href through Help.loadWeb.
     */
    public void sorteosListView(ListView listview){
        Log.i("Get Videos", "Start");
        try{
            getSorteosListView getV = new getSorteosListView(listview);
            getV.execute();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The incoming mediaplayer value is ignored and replaced by a new player, which is returned.
     * prepare() is synchronous and blocks until the source can be played, which is why the caller
     * runs this from doInBackground. If setDataSource fails, prepare then throws
     * IllegalStateException and the toast appears, and the player comes back unprepared.
     */
    private MediaPlayer playAudios(String url, MediaPlayer mediaplayer)
    {
        mediaplayer = new MediaPlayer();
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaplayer.setDataSource(url);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Toast.makeText(context, "Parece que no se encuentra la url o no tienes internet!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaplayer.prepare(); // Prepare the MediaPlayer
        } catch (IllegalStateException | IOException e) {
            Toast.makeText(context, "Parece que no se encuentra la url o no tienes internet!", Toast.LENGTH_LONG).show();
        }
        return mediaplayer;
    }

    /**
     * Prepares a player for one address off the main thread and starts it in onPostExecute; an
     * exception from start, such as one from an unprepared player, is only printed.
     */
    private class playAudioAsyncTask extends AsyncTask<Void, Void, Void>
    {
        private String url;
        private MediaPlayer mPlayer;

        public playAudioAsyncTask(String url)
        {
            this.url=url;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void doInBackground(Void... arg0)
        {
            try{
                this.mPlayer=playAudios(url,mPlayer);
            } catch (Exception e)
            {
                e.printStackTrace();

            }
            return null;
        }
        protected void onPostExecute(Void result)
        {
            try{
                this.mPlayer.start();
            } catch(Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    //[START]
    //SOCIALBLADE INFO
    private void loadAds(TextView textView, ArrayList<List_ads> items)
    {
        int position=0;
        loadNewText(textView,items,position);
    }

    /**
     * Shows the item at position, makes a click open that item's URL, then schedules the next
     * item. With 3 items, list_size is 2 and the text cycles through positions 0, 1, 2, 0 and so
     * on, changing every 30 s. The parameters are final because the anonymous listener and timer
     * capture them. An empty list makes items.get(0) throw; the caller's catch in onPostExecute
     * absorbs that.
     */
    private void loadNewText(final TextView tv, final ArrayList<List_ads> items, final int position)
    {
        if (adsStopped) return;
        // Index of the last item, not the count: 4 items give 3.
        final int list_size=items.size()-1;
        tv.setText(items.get(position).getTitle());
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the position captured for this call, so a click opens whichever item is
                // currently displayed.
                String url = items.get(position).getURL();
                Help help = new Help(activity);
                help.loadWeb(url);
            }
        });
        // Interval and total are both 30000 ms, so the only thing that matters is onFinish after
        // 30 s. Each onFinish starts a fresh timer through the recursive call, so the rotation
        // keeps going until stopAds.
        adsTimer = new CountDownTimer(30000, 30000)
        {
            public void onTick(long millisUntilFinished) {}
            public void onFinish(){
                // Wraps to 0 after the last item. position only ever advances through these two
                // branches, so it stays within 0..list_size.
                if(position==list_size) loadNewText(tv,items,0);
                else if(position<list_size) loadNewText(tv,items,position+1);
            }
        }.start();
    }

    /**
     * Ends the ads rotation, when its screen closes or a new read replaces it.
     */
    public void stopAds()
    {
        // Setting the flag first also stops any loadNewText call that would otherwise start a
        // fresh timer; cancel then drops the pending onFinish.
        adsStopped = true;
        if (adsTimer != null) adsTimer.cancel();
    }

    /**
     * Public so a caller can build it with a page address and a TextView and execute it. Collects
     * the page's anchors, then appends two entries built from infoGetter results, and hands the
     * whole list to loadAds.
     */
    public class getAdsBuck extends AsyncTask<Void, Void, Void>
    {
        protected String url;
        protected TextView tv;
        ArrayList<List_ads> itemsLista = new ArrayList<List_ads>();

        public getAdsBuck(String url, TextView tv)
        {
            this.url = url;
            this.tv = tv;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                Document webPage = Jsoup
                        .connect(url)
                        .timeout(10000)
                        .userAgent(
                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();
                Log.i("BuckHelperOnline", "STARTING");

                // Keeps every anchor whose text and href are both non-empty, with ids 1..n in page
                // order. For anchors ("A", x), ("", y) and ("B", "") only the first is kept, with
                // id 1.
                Elements list_a = webPage.select("a");
                long selectid = 0;
                for (Element aList : list_a)
                {
                    String title = aList.text();
                    String item_url = aList.attr("href");
                    Log.i("BuckHelperOnline", title +  " - " + item_url);
                    if(!title.equalsIgnoreCase("") && !item_url.equalsIgnoreCase(""))
                    {
                        selectid++;
                        itemsLista.add(new List_ads(selectid,title,item_url));
                    }
                }
                // The two extra entries take ids selectid+1 and selectid+2, so 3 kept anchors give
                // ids 4 and 5. They are added only if the page fetch succeeded, because an
                // IOException jumps past them. The infoGetter calls run on this background thread.
                infoGetter info = new infoGetter(activity);
                String subscriber = info.youtuberSubscriber("https://socialblade.com/youtube/user/examplegamingchannel");
                itemsLista.add(new List_ads((selectid+1),"Subs (YT): " + subscriber, "https://www.youtube.com/user/examplegamingchannel"));
                String subscriberBuck = new infoGetter(activity).youtuberSubscriber("https://socialblade.com/youtube/user/examplecreator");
                itemsLista.add(new List_ads((selectid+2),"Subs VideoCreator(YT): " + subscriberBuck, "https://www.youtube.com/user/examplecreator"));

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                Log.i("RSSREADER","UPDATING ITEMS");
                // Runs on the main thread. If nothing was collected, loadNewText throws on get(0)
                // and the catch leaves the TextView unchanged, with no timer started.
                loadAds(tv, itemsLista);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    //[END]

    private class getSorteosListView extends AsyncTask<Void, Void, Void>
    {
        protected String url;
        protected String media_content;
        protected String media_thumbnail;
        protected String entry;
        protected String title;
        protected String published;
        protected String buck_sorteos="http://apps-host.example/apps/creator/creatorgallery/sorteos.png";
        protected ListView lv;
        ArrayList<List> itemsLista = new ArrayList<List>();

        public getSorteosListView(ListView listview)
        {
            this.lv=listview;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                Document webPage = Jsoup
                        .connect(url_buck_sorteos)
                        .timeout(10000)
                        .userAgent(
                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();
                Log.i("BuckHelperOnline", "STARTING");

                // The href is used as written, so the page has to hold absolute addresses for
                // loadWeb.
                Elements list_a = webPage.select("a");
                long selectid = 0;
                for (Element aList : list_a)
                {
                    String title = aList.text();
                    String item_url = aList.attr("href");
                    Log.i("BuckHelperOnline", title +  " - " + item_url);
                    if(!title.equalsIgnoreCase("") && !item_url.equalsIgnoreCase(""))
                    {
                        selectid++;
                        itemsLista.add(new List(selectid,title,item_url,"",buck_sorteos));
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                Log.i("RSSREADER","UPDATING ITEMS");
                // The adapter and the click listener share itemsLista, so a clicked position
                // indexes the same row that is shown. After a failed fetch the list is empty and
                // the ListView shows no rows.
                ListAdapterGallery adapter = new ListAdapterGallery(activity, itemsLista);
                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        String url = itemsLista.get(position).getURL();
                        Help help = new Help(activity);
                        help.loadWeb(url);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds question rows from li entries, each holding an ask child element and a url child
     * element; tapping a row opens its url text through Help.
     */
    private class getASKListView extends AsyncTask<Void, Void, Void>
    {
        protected String url;
        protected String media_content;
        protected String media_thumbnail;
        protected String entry;
        protected String title;
        protected String published;
        protected ListView lv;
        ArrayList<List> itemsLista = new ArrayList<List>();

        public getASKListView(ListView listview)
        {
            this.lv=listview;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                Document webPage = Jsoup
                        .connect(url_buck_ask)
                        .timeout(10000)
                        .userAgent(
                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();
                Log.i("BuckHelperOnline", "STARTING");

                // Each li is read as one question. Only the first ask element and the first url
                // element inside it are used; a missing one reads as "", which skips the li.
                Elements list_a = webPage.select("li");
                long selectid = 0;
                for (Element aList : list_a)
                {
                    String title = aList.getElementsByTag("ask").eq(0).text();
                    String item_url = aList.getElementsByTag("url").eq(0).text();
                    Log.i("BuckHelperOnline", title +  " - " + item_url);
                    if(!title.equalsIgnoreCase("") && !item_url.equalsIgnoreCase(""))
                    {
                        selectid++;
                        // Every question row gets the same fixed image address and an empty
                        // subtitle.
                        itemsLista.add(new List(selectid,title,item_url,"","https://i.gyazo.com/e30bd993926d9525b22b5f1b9c7f60c1.gif"));
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                Log.i("RSSREADER","UPDATING ITEMS");
                ListAdapterASK adapter = new ListAdapterASK(activity, itemsLista);
                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        String url = itemsLista.get(position).getURL();
                        Help help = new Help(activity);
                        help.loadWeb(url);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds audio rows from the anchors on the audio page, taking the name and date from the link
     * text and the row image from each anchor's src attribute. Tapping a row starts
     * URLMediaPlayerActivity with that row's data.
     */
    private class getGaleriaAudiosListView extends AsyncTask<Void, Void, Void>
    {
        protected String url;
        protected String media_content;
        protected String media_thumbnail;
        protected String entry;
        protected String title;
        protected String published;
        protected String buck_play="http://apps-host.example/apps/creator/creatorgallery/creator_play.png";
        protected ListView lv;
        ArrayList<List> itemsLista = new ArrayList<List>();

        public getGaleriaAudiosListView(ListView listview)
        {
            this.lv=listview;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                Document webPage = Jsoup
                        .connect(url_buck_audio)
                        .timeout(10000)
                        .userAgent(
                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();
                Log.i("BuckHelperOnline", "STARTING");

                Elements list_a = webPage.select("a");
                long selectid = 0;
                for (Element aList : list_a)
                {
                    String title = aList.text();
                    // Because the prefix is non-empty, item_url is never "", so the check below
                    // filters only on the link text. An href "a.mp3" becomes url_buck_audio_def
                    // followed by "a.mp3".
                    String item_url = url_buck_audio_def + aList.attr("href");
                    // Overwritten for every anchor. Jsoup's attr returns "" when src is absent, so
                    // the default image is lost after the first anchor and such rows get an empty
                    // thumbnail.
                    buck_play = aList.attr("src");
                    Log.i("BuckHelperOnline", title +  " - " + item_url);
                    // link text is "artist-date"; a missing date part is left empty
                    String[] cat=title.split("-");
                    // Only the first two dash-separated parts are used: "Ana-12-03" gives artist
                    // "Ana" and date "12", and the rest is dropped. A title with no dash keeps the
                    // whole text as the artist.
                    String artist = cat[0];
                    String publicated = cat.length > 1 ? cat[1] : "";
                    Log.i("Info", artist +  " | " + publicated);
                    if(!title.equalsIgnoreCase("") && !item_url.equalsIgnoreCase(""))
                    {
                        selectid++;
                        // The artist is the row title and the date becomes the subtitle after
                        // "Enviado: "; the same list is read by position in the click listener.
                        List items = new List(selectid,artist,item_url,"Enviado: " + publicated,buck_play);
                        itemsLista.add(items);
                        Log.i("creator_audio",artist + " - " + item_url + " - " + buck_play);
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                Log.i("RSSREADER","UPDATING ITEMS");
                ListAdapterAudio adapter = new ListAdapterAudio(activity, itemsLista);
                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // Passes the full audio address, the artist title and the thumbnail under
                        // the three public keys declared on this class.
                        String url = itemsLista.get(position).getURL();
                        String title = itemsLista.get(position).getTitle();
                        String thumb = itemsLista.get(position).getThumbnail();
                        Intent intent = new Intent(activity, URLMediaPlayerActivity.class);
                        intent.putExtra(AUDIO_URL,url);
                        intent.putExtra(AUDIO_TITLE,title);
                        intent.putExtra(IMG_URL,thumb);
                        activity.startActivity(intent);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds image rows from the anchors on the gallery page; tapping a row opens the image in
     * WebviewImagesActivity.
     */
    private class getGaleriaImagenesListView extends AsyncTask<Void, Void, Void>
    {
        protected String url;
        protected String media_content;
        protected String media_thumbnail;
        protected String entry;
        protected String title;
        protected String published;
        protected ListView lv;
        ArrayList<List> itemsLista = new ArrayList<List>();

        public getGaleriaImagenesListView(ListView listview)
        {
            this.lv=listview;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                Document webPage = Jsoup
                        .connect(url_buck_img)
                        .timeout(10000)
                        .userAgent(
                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();
                Log.i("BuckHelperOnline", "STARTING");

                Elements list_a = webPage.select("a");
                long selectid = 0;
                for (Element aList : list_a)
                {
                    String title = aList.text();
                    // The prefix makes item_url non-empty, so only an empty link text skips an
                    // anchor. The same full address serves both as the row's link and as its
                    // thumbnail.
                    String item_url = url_buck_img_def + aList.attr("href");
                    Log.i("BuckHelperOnline", title +  " - " + item_url);
                    if(!title.equalsIgnoreCase("") && !item_url.equalsIgnoreCase(""))
                    {
                        selectid++;
                        // The link text is treated as the sender name and shown after the "Enviado
                        // por: " label.
                        List item = new List(selectid,"Enviado por: "+title,item_url,"",item_url);
                        itemsLista.add(item);
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                Log.i("RSSREADER","UPDATING ITEMS");
                ListAdapterGallery adapter = new ListAdapterGallery(activity, itemsLista);
                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        String url = itemsLista.get(position).getURL();
                        // Passes the image address under the literal key "url", which
                        // WebviewImagesActivity has to read under that same key.
                        Intent intent = new Intent(activity, WebviewImagesActivity.class);
                        intent.putExtra("url",url);
                        activity.startActivity(intent);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private class getChannelVideos extends AsyncTask<Void, Void, Void>
    {
        protected String url;
        protected String media_content;
        protected String media_thumbnail;
        protected String entry;
        protected String title;
        protected String published;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                Document webPage = Jsoup
                        .connect(url_buck_img)
                        .timeout(10000)
                        .userAgent(
                                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X; de-de) AppleWebKit/523.10.3 (KHTML, like Gecko) Version/3.0.4 Safari/523.10")
                        .get();

                Elements list = webPage.select("a");
                for (Element aList : list)
                {

                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {

        }
    }

}
