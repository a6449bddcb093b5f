/*
 * Binds a list of ThemeClass entries to rows of the theme_item layout, one holder per visible row;
 * holders are recycled, so each bind rewrites both the icon and the name.
 */
package Video_related;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;

import java.util.ArrayList;

/**
 * Theme list: each row shows a theme's icon and name. Taps are read by a
 * RecyclerItemClickListener on the list.
 */
public class ThemeRecyclerAdapter extends RecyclerView.Adapter<ThemeRecyclerAdapter.MyViewHolder> {
    private ArrayList<ThemeClass> themes;
    private LayoutInflater inflater;

    public ThemeRecyclerAdapter(ArrayList<ThemeClass> themes, Context context) {
        // The list is kept by reference, so items added to it later show up once the adapter is
        // notified of the change.
        this.themes = themes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own size parameters apply.
        return new MyViewHolder(inflater.inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.icon.setImageResource(themes.get(position).getThemeIcon());
        holder.name.setText(themes.get(position).getThemeName());
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        MyViewHolder(View itemView) {
            super(itemView);
            // The two child views are looked up once here, so binding does no view search.
            icon = (ImageView) itemView.findViewById(R.id.theme_icon);
            name = (TextView) itemView.findViewById(R.id.theme_name);
        }
    }
}
