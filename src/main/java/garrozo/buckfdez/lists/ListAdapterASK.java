package garrozo.buckfdez.lists;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Rows of the questions, alike to the gallery's.
 */
public class ListAdapterASK extends ListAdapterGallery {

    public ListAdapterASK(Activity activity, ArrayList<List> items) {
        super(activity, items);
    }
}
