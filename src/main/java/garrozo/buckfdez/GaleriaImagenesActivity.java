/*
 * Image gallery screen that reuses the activity_youtube layout. It passes the layout's list view
 * to BuckHelperOnline, and the channelGaleriaImagenesListView call is left to supply the list's
 * contents.
 */
package garrozo.buckfdez;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import garrozo.buckfdez.helper.BuckHelperOnline;

public class GaleriaImagenesActivity extends AppCompatActivity {

    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        lv = findViewById(R.id.youtube_listview);
        setItemsList();
    }

    /**
     * A new helper is built on each call, bound to this activity.
     */
    private void setItemsList() {
        BuckHelperOnline helperOnline = new BuckHelperOnline(GaleriaImagenesActivity.this);
        helperOnline.channelGaleriaImagenesListView(lv);
    }
}
