package garrozo.buckfdez;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import garrozo.buckfdez.helper.Help;

/**
 * Shows the streamer's calendar page. All WebView setup and loading is delegated to Help.
 */
public class ProgramacionActivity extends AppCompatActivity {
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programacion);
        this.wv = findViewById(R.id.wv);

        Help wvHelper = new Help(this);

        //Cargar el calendario
        wvHelper.loadUrlInWebView("http://streamer.example/calendar", wv);

    }
}
