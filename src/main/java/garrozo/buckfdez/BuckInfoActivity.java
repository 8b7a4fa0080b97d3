/*
 * Info screen whose buttons each open a fixed external link. onCreate finds six text views and
 * hands each one, with its URL, to onButtonClickURL. That method attaches a click listener that
 * asks Help to load the page.
 */
package garrozo.buckfdez;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import garrozo.buckfdez.helper.Help;

public class BuckInfoActivity extends AppCompatActivity {

    //UI
    private TextView buck_ofertas, buck_deals, btn_rustmap, btn_discord;
    private TextView btn_grupo_steam, btn_insta, btn_g2a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buck_info);
        buck_ofertas = findViewById(R.id.info_00_buck_ofertas);
        buck_deals = findViewById(R.id.info_00_buck_deals);
        btn_discord = findViewById(R.id.info_00_discord);

        onButtonClickURL(buck_ofertas, "https://www.g2a.com/?reflink=examplestreamer");
        onButtonClickURL(buck_deals, "https://www.g2a.com/?reflink=exampledeals");
        onButtonClickURL(btn_discord, "https://discordapp.com/invite/EXAMPLE");

        //ENLACES
        btn_grupo_steam = findViewById(R.id.info_00_grupo_steam);
        btn_insta = findViewById(R.id.info_00_juegos_insta);
        btn_g2a = findViewById(R.id.info_00_juegos);
        onButtonClickURL(btn_grupo_steam, "http://steamcommunity.com/groups/examplestreamer");
        onButtonClickURL(btn_insta, "http://www.instant-gaming.com/igr/examplestreamer");
        onButtonClickURL(btn_g2a, "https://www.g2a.com/r/examplestreamer");
    }

    /**
     * The url parameter is final so the anonymous listener can capture it. Nothing is loaded until
     * the view is tapped, and each tap builds a fresh Help with this activity as its context.
     */
    private void onButtonClickURL(TextView btn, final String url) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Help help = new Help(BuckInfoActivity.this);
                help.loadWeb(url);
            }
        });
    }

}
