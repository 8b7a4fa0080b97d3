/*
 * Shows the questions screen by setting the video-list layout, finding its ListView and handing
 * that list to BuckHelperOnline, which fills it.
 */
package garrozo.buckfdez;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import garrozo.buckfdez.helper.BuckHelperOnline;

/**
 * Reuses the activity_youtube layout and its youtube_listview. BuckHelperOnline fills that list
 * with the questions.
 */
public class ASKActivity extends AppCompatActivity {
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        this.lv = findViewById(R.id.youtube_listview);
        // lv has to be set before this call, because setItemsList passes that field on to the
        // helper.
        setItemsList();

    }

    private void setItemsList() {
        BuckHelperOnline bhOnline = new BuckHelperOnline(this);
        bhOnline.channelASKListView(lv);

    }


}
