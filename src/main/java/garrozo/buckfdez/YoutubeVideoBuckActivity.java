/*
 * Same screen as YoutubeActivity, but filled by RssReader.channelVideosListViewVideoBuck.
 * MainActivity opens it on a long click of btn_videobuck.
 */
package garrozo.buckfdez;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import garrozo.buckfdez.helper.RssReader;

public class YoutubeVideoBuckActivity extends AppCompatActivity {
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        this.lv = findViewById(R.id.youtube_listview);
        setItemsList();

    }

    private void setItemsList() {
        RssReader rssReader = new RssReader(this);
        rssReader.channelVideosListViewVideoBuck(lv);

    }


}
