/*
 * Lists every THEME_EFFECTS constant by display name, one row per constant in declaration order. A
 * tap stores the theme in MyApplication.selectedTheme and passes its mask type to the host
 * context, which must implement ThemeClick.
 */
package com.renvomex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;
import com.renvomex.MyApplication;
import com.renvomex.THEME_EFFECTS;

/**
 * The theme list. A tap makes the theme the selected one and tells the host, which must implement
 * ThemeClick.
 */
public class MoviewThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    public MoviewThemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.slide_theme_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row position is the enum ordinal.
        final THEME_EFFECTS theme = THEME_EFFECTS.values()[position];
        ((TextView) holder.itemView).setText(theme.getTheme());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the host is told, so the host already sees the new theme; DummyView
                // reads it on its next draw.
                MyApplication.selectedTheme = theme;
                ((ThemeClick) context).themeOnClick(position, theme.getMaskType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return THEME_EFFECTS.values().length;
    }

    public interface ThemeClick {
        void themeOnClick(int position, int maskType);
    }
}
