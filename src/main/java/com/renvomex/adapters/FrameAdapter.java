/*
 * Shows one ImageView per drawable id in frames and sends taps to the host context, which must
 * implement FrameClicked or the click throws a ClassCastException.
 */
package com.renvomex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;

/**
 * The frame list over the given drawables. A tap reports the frame's position to the host, which
 * must implement FrameClicked.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int[] frames;

    public FrameAdapter(Context context, int[] frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because ViewHolder is abstract; the item layout's root must
        // be an ImageView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.slide_frame_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ImageView) holder.itemView).setImageResource(frames[position]);
        // The position is captured at bind time; frames is never changed here, so it stays right.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FrameClicked) context).onFrameClicked(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    public interface FrameClicked {
        void onFrameClicked(View view, int position);
    }
}
