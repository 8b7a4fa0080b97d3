/*
 * Turns List items into list_item rows. A recycled row is reused when one is offered. The title
 * and published text are set each time, and the thumbnail address goes to Glide, which loads it
 * into the row's image asynchronously.
 */
package garrozo.buckfdez.lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import garrozo.buckfdez.R;

/**
 * List rows: the title, the second line where the item has one, and the thumbnail loaded from its
 * address.
 */
public class ListAdapterGallery extends ArrayAdapter<List> {

    public ListAdapterGallery(Activity activity, ArrayList<List> items) {
        super(activity, R.layout.list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only a row with nothing to reuse is inflated. A recycled row keeps its old views and is
        // refilled below, so every field must be set on each call.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }
        List item = getItem(position);
        ((TextView) row.findViewById(R.id.list_title)).setText(item.getTitle());
        TextView subtitle = row.findViewById(R.id.list_subtitle);
        subtitle.setText(item.getPublished());
        // Visibility is set both ways because a recycled row may have been hidden for an earlier
        // item. An empty published string hides the second line.
        subtitle.setVisibility(item.getPublished().isEmpty() ? View.GONE : View.VISIBLE);
        Glide.with(getContext())
                .load(item.getThumbnail())
                .into((ImageView) row.findViewById(R.id.list_thumbnail));
        return row;
    }
}
