/*
 * Reads a channel's YouTube feed with Jsoup on a background AsyncTask and hands the parsed entries
 * to the UI thread. channelVideos compares the newest title with the one kept in preferences and
 * toasts when it differs. The two list methods put the entries into a ListView whose taps open
 * each entry's link. readFeed is the shared parser: each task calls it in doInBackground and uses
 * its result only in onPostExecute. Every call creates a fresh task, because an AsyncTask can run
 * only once.
 */
package garrozo.buckfdez.helper;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import garrozo.buckfdez.kotlin.ExtFunctionsKt;
import garrozo.buckfdez.lists.List;
import garrozo.buckfdez.lists.ListAdapterGallery;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads the channels' YouTube feeds. The read runs off the UI thread and the result is handed to
 * the UI thread.
 */
public class RssReader {

    private Activity activity;

    public RssReader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a toast with the gaming channel's newest video when it is not the one kept under
     * "last_video", and keeps it there.
     */
    public void channelVideos() {
        new getChannelVideos().execute();
    }

    public void channelVideosListView(ListView listview) {
        new getChannelVideosListView(ExtFunctionsKt.getUrl_rss_buckfdez(), listview).execute();
    }

    public void channelVideosListViewVideoBuck(ListView listview) {
        new getChannelVideosListView(ExtFunctionsKt.getUrl_rss_videobuck(), listview).execute();
    }

    /**
     * The feed's entries, newest first; none when the feed can't be read. Entries missing a title,
     * link, date or thumbnail are left out; ids count the kept ones from 1.
     */
    private static ArrayList<List> readFeed(String url) {
        ArrayList<List> items = new ArrayList<List>();
        try {
            // The read gives up after 10000 ms. A timeout or failed request is an IOException, so
            // it lands in the catch before any entry is added, and the list comes back empty.
            Document doc = Jsoup.connect(url).timeout(10000).get();
            long count = 0;
            for (Element entry : doc.select("entry")) {
                String title = entry.select("title").text();
                String link = entry.select("link").attr("href");
                String published = entry.select("published").text();
                // The pipe is Jsoup's namespace syntax, matching the prefixed media:thumbnail
                // element inside each entry.
                String thumbnail = entry.select("media|thumbnail").attr("url");
                if (!title.isEmpty() && !link.isEmpty() && !published.isEmpty() && !thumbnail.isEmpty()) {
                    // With three entries of which the second lacks a thumbnail, the kept two get
                    // ids 1 and 2, not 1 and 3.
                    count++;
                    items.add(new List(count, title, link, published, thumbnail));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    private class getChannelVideos extends AsyncTask<Void, Void, ArrayList<List>> {
        @Override
        protected ArrayList<List> doInBackground(Void... arg0) {
            return readFeed(ExtFunctionsKt.getUrl_rss_buckfdez());
        }

        @Override
        protected void onPostExecute(ArrayList<List> items) {
            // An empty list, from a failed read or from no complete entry, leaves the kept title
            // and the toast untouched.
            if (items.isEmpty()) return;
            Help help = new Help(activity);
            String title = items.get(0).getTitle();
            // The comparison ignores case, so a title that changes only its letter case counts as
            // already seen and shows no toast.
            if (!help.getStringPref("last_video").equalsIgnoreCase(title)) {
                help.savePref("last_video", title);
                help.toast("Nuevo vídeo: " + title);
            }
        }
    }

    private class getChannelVideosListView extends AsyncTask<Void, Void, ArrayList<List>> {
        private String url;
        private ListView lv;

        public getChannelVideosListView(String url, ListView listview) {
            this.url = url;
            this.lv = listview;
        }

        @Override
        protected ArrayList<List> doInBackground(Void... arg0) {
            return readFeed(url);
        }

        @Override
        protected void onPostExecute(final ArrayList<List> items) {
            Log.i("RSSREADER", "UPDATING ITEMS");
            // This runs on the UI thread, where the adapter may be set. An empty list gives a
            // ListView with no rows.
            lv.setAdapter(new ListAdapterGallery(activity, items));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the same list the adapter shows, so the opened
                    // link belongs to the tapped row. items is final so the listener can read it.
                    new Help(activity).loadWeb(items.get(position).getURL());
                }
            });
        }
    }
}
