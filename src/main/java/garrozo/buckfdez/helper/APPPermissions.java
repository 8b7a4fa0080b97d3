package garrozo.buckfdez.helper;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base activity that asks for the permissions the app needs.
 */
public class APPPermissions extends AppCompatActivity {

    private static final int REQUEST_STORAGE = 1;

    /**
     * The gallery's download writes to the public Music folder, so storage is asked for when it is
     * not granted yet.
     */
    public void getPermissionStorage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }
}
