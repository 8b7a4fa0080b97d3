package garrozo.buckfdez.lists;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Rows of the clips, alike to the gallery's.
 */
public class ListAdapterClips extends ListAdapterGallery {

    public ListAdapterClips(Activity activity, ArrayList<List> items) {
        super(activity, items);
    }
}
