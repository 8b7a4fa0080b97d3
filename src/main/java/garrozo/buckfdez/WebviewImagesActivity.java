/*
 * Shows one page, whose address arrives in the launching Intent's "url" extra, in a WebView with
 * JavaScript and zoom controls on and no scroll bars or background. If Help reports no connection,
 * it shows a toast and closes itself after one second. Otherwise loadUrlInWebView configures and
 * loads the page, and any exception thrown there becomes a toast. Load errors reported to
 * MyWebViewClient are only logged.
 */
package garrozo.buckfdez;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garrozo.buckfdez.helper.Help;

public class WebviewImagesActivity extends AppCompatActivity {
    private String intentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_images);

        //Recojo el parametro url desde el launcher
        intentUrl = getIntent().getStringExtra("url");
        Log.i("DOSSIER URL", intentUrl);

        //comprobar conexión internet
        Help h = new Help(this);
        if (h.isOnline() == true) {

            try {
                //Cargar en el webview
                loadUrlInWebView(intentUrl);


            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "No se puede cargar el elemento", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
            // A single 1000 ms interval, so onTick does nothing and finish runs once, leaving the
            // toast visible before the screen closes.
            new CountDownTimer(1000 * 1, 1000 * 1) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    finish();
                }
            }.start();

        }
    }


    private void loadUrlInWebView(String url) {
        WebView webview = findViewById(R.id.webview_dossier);

        webview.loadUrl(url);

        //Fondo transparente del webview
        webview.setBackgroundColor(Color.TRANSPARENT);

        //Oculto las barras de scroll del webview
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setBuiltInZoomControls(true);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new MyWebViewClient());


        // A wide viewport together with overview mode makes the page start zoomed out to fit the
        // screen width.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setUseWideViewPort(true);

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the error code is logged; nothing is shown to the user, and the activity stays
            // open.
            Log.e("TAG", "error code " + errorCode);

        }
    }

}
