/*
 * Supplies sticker drawables from the given Resources to an AdapterView, one cell per resource id
 * in the array. A new cell is inflated once, tagged with a ViewHolder and sized by the orientation
 * string. A recycled cell reuses its holder and only has its drawable swapped. from must be
 * non-null, since getView calls equals on it.
 */
package stickers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bravarel.photo.videomaker.R;

public class Stickers_GridviewAdapter extends BaseAdapter {

    private Context context;
    private Resources resource;
    private int[] image_list;
    /**
     * Picks the cell sizing: "vertical", "horizontal", or any other value to keep the layout's own
     * size.
     */
    private String from;
    private DisplayMetrics displayMetrics;



    public Stickers_GridviewAdapter(Context context,int[] ar_list , Resources resource, String fro){
        this.context = context;
        image_list = ar_list;
        this.resource = resource;
        from = fro;
    }

    @Override
    public int getCount() {
        return image_list.length;

    }

    @Override
    public Integer getItem(int position) {
        return image_list[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell items apart.
        return 0;
    }
    public Resources getResource(){
        return this.resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );

        if(convertView == null)
        {

            holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.stickers_grid_item, null);
                holder.imgViewHolder = convertView.findViewById(R.id.image_item);

                holder.progressBar = convertView.findViewById(R.id.progressbar_item);
                // MULTIPLY scales the spinner drawable's colour channels by those of green.
                holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);

            // Sizing runs only on first inflation, and a recycled view keeps the size it got here.
            displayMetrics = context.getResources ().getDisplayMetrics ();

            if(from.equals("vertical")){
                holder.imgViewHolder.getLayoutParams().width = displayMetrics.widthPixels/2;
                // This gives a portrait cell, e.g. 540 × 810 on a 1080 px wide screen.
                holder.imgViewHolder.getLayoutParams().height = displayMetrics.widthPixels*3/4;
            }
            if (from.equals ("horizontal")){
                holder.imgViewHolder.getLayoutParams().width = displayMetrics.widthPixels/2;
                // This gives a square cell, e.g. 540 × 540 on a 1080 px wide screen.
                holder.imgViewHolder.getLayoutParams().height = displayMetrics.widthPixels/2;
            }


            convertView.setTag(holder);
            }


    else
        {
            holder = (ViewHolder) convertView.getTag();

        }
        // The drawable is loaded with a null theme, so no theme is applied to it.
        holder.imgViewHolder.setImageDrawable(resource.getDrawable(image_list[position], null));





        return convertView;
    }

    public static class ViewHolder{

        public ImageView imgViewHolder;
        public ProgressBar progressBar;


    }
}
