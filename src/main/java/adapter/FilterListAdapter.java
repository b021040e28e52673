/*
 * Backs the filter list with one row per asset file name from demofilters, each showing that
 * file's image and a label cut from the name. The images load through AssetLoader the first time a
 * row needs them and are then kept by file name, so recycled rows reuse them. setSelected records
 * one highlighted position and redraws every row.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvirio.dualcamera.globale_utils.AssetLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Filter list rows: image and name of each file in demofilters, e.g. "04_Sobel_Edge.png". */
public class FilterListAdapter extends ArrayAdapter<String> {

    private final AssetLoader assetLoader;
    /**
     * computeIfAbsent stores nothing when loadBitmap returns null, so a file that fails to load is
     * tried again the next time its row is drawn.
     */
    private final Map<String, Bitmap> images = new HashMap<>();
    /**
     * -1 highlights no row, since no position is negative.
     */
    private int selected = -1;

    public FilterListAdapter(Context context, ArrayList<String> fileNames) {
        super(context, android.R.layout.activity_list_item, fileNames);
        assetLoader = new AssetLoader(context);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.activity_list_item, parent, false);
        }
        // The label drops the first three characters and the extension and turns underscores into
        // spaces, so "04_Sobel_Edge.png" becomes "Sobel Edge".
        String fileName = getItem(position);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageBitmap(
                images.computeIfAbsent(fileName, name -> assetLoader.loadBitmap("demofilters/" + name)));
        ((TextView) view.findViewById(android.R.id.text1)).setText(fileName.substring(3, fileName.lastIndexOf('.')).replace('_', ' '));
        // Rows are recycled, so the background is set both ways on every call; otherwise a reused
        // view would keep another row's highlight.
        view.setBackgroundColor(position == selected ? Color.parseColor("#1565C0") : Color.TRANSPARENT);
        return view;
    }
}
