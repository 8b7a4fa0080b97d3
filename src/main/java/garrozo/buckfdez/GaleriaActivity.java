/*
 * Media gallery hub. Three buttons play bundled sound clips, one button copies those same clips
 * into a folder under the public Music directory, and three more open the audio, image and clip
 * gallery screens. The audio buttons are wired through onButtonClickAudio. The copy button runs
 * downloadAllSounds, which calls CopyRAWtoSDCard once for each file.
 */
package garrozo.buckfdez;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import garrozo.buckfdez.helper.PlayAudio;
import garrozo.buckfdez.kotlin.activities.GaleriaClipsActivity;

public class GaleriaActivity extends AppCompatActivity {

    //UI
    private TextView btn_a_tooma, btn_a_elloot, btn_a_mmahh, btn_descargar;
    private TextView btn_audio_mas, btn_verimagenes, btn_verclips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria);
        btn_a_tooma = findViewById(R.id.info_00_audio_tooma);
        btn_a_elloot = findViewById(R.id.info_00_audio_elloot);
        btn_a_mmahh = findViewById(R.id.info_00_audio_mmahh);
        btn_descargar = findViewById(R.id.info_00_audio_descargar);

        btn_audio_mas = findViewById(R.id.info_00_audios_mas);
        btn_verimagenes = findViewById(R.id.info_00_imagenes_mas);
        btn_verclips = findViewById(R.id.info_00_clips);

        //AUDIO LISTENER
        onButtonClickAudio(btn_a_tooma, R.raw.audio_tooma, 100);
        onButtonClickAudio(btn_a_elloot, R.raw.audio_el_loot, 100);
        onButtonClickAudio(btn_a_mmahh, R.raw.audio_mmmaaahh, 100);

        //DESCARGAR AUDIO
        btn_descargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAllSounds();
            }
        });

        btn_audio_mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGaleriaAudios = new Intent(GaleriaActivity.this, GaleriaAudiosActivity.class);
                startActivity(intentGaleriaAudios);
            }
        });

        btn_verimagenes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGaleriaImagenes = new Intent(GaleriaActivity.this, GaleriaImagenesActivity.class);
                startActivity(intentGaleriaImagenes);
            }
        });

        btn_verclips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGaleriaClips = new Intent(GaleriaActivity.this, GaleriaClipsActivity.class);
                startActivity(intentGaleriaClips);
            }
        });
    }

    /**
     * btn is captured by the anonymous listener, so it must stay effectively final. Each tap
     * creates a new PlayAudio and passes it the clip id, the tapped button and the volume.
     */
    private void onButtonClickAudio(TextView btn, final int audio, final int volume) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayAudio play = new PlayAudio(GaleriaActivity.this);
                play.loadAudio(audio, btn, volume);
            }
        });
    }

    private void downloadAllSounds() {
        try {
            String STORAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    + "/ExampleStreamer";
            File f = new File(STORAGE_DIR);
            // mkdirs returns false when the folder already exists, so isDirectory lets a repeated
            // download proceed. If neither call succeeds, nothing is copied and no message is
            // shown.
            if (f.mkdirs() || f.isDirectory()) {
                // The copies run in order inside one try block, so an IOException on the first
                // file skips the other two and the toast; the exception is only printed.
                CopyRAWtoSDCard(R.raw.audio_el_loot, STORAGE_DIR + File.separator + "examplestreamer_el_loot.ogg");
                CopyRAWtoSDCard(R.raw.audio_tooma, STORAGE_DIR + File.separator + "examplestreamer_tooma.ogg");
                CopyRAWtoSDCard(R.raw.audio_mmmaaahh, STORAGE_DIR + File.separator + "examplestreamer_mmaahh.ogg");
                if (f.exists()) {
                    Toast.makeText(GaleriaActivity.this, "Audios guardados en: " + f.getPath(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        // Streams the resource in 1024-byte chunks until read reports end of stream, e.g. a
        // 2500-byte clip is written as 1024, 1024 and 452 bytes. Any existing file at path is
        // overwritten.
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
