package garrozo.buckfdez.lists;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Rows of the audio gallery, alike to the gallery's.
 */
public class ListAdapterAudio extends ListAdapterGallery {

    public ListAdapterAudio(Activity activity, ArrayList<List> items) {
        super(activity, items);
    }
}
