/*
 * Shows one row per entry of an image-resource array, labelled from a parallel string array, and
 * highlights a single selected row. Tapping a row's image stores its position in lastclicked,
 * passes it to the hosting context through onMusicClicked, and redraws every row. setPosition lets
 * the host move the highlight itself.
 */
package sampleaudio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravarel.photo.videomaker.PreviewActivity;
import com.bravarel.photo.videomaker.R;

import myrecyclerview.Temp_values;

public class ButtonsAdapter_recycler extends RecyclerView.Adapter<ButtonsAdapter_recycler.MyViewHolder> {
    /**
     * The item count comes from this array, so text must have at least as many entries or binding
     * a row throws ArrayIndexOutOfBoundsException.
     */
    private int[] images;
    private String[] text;

    private LayoutInflater inflater;
    /**
     * Cast to onRecyclerViewClicked_Button on every tap, so a context that does not implement it
     * fails with ClassCastException.
     */
    public Context listener;
    public Temp_values.FrameType type;
    public int lastclicked = 0;

    public static interface onRecyclerViewClicked_Button {
        public void onMusicClicked(int position);
    }

    /**
     * lastclicked is assigned after init because init resets it to 0; swapping the two calls would
     * lose the caller's selection.
     */
    public ButtonsAdapter_recycler(PreviewActivity context, int[] images, String[] path, Temp_values.FrameType type, int lastclicked) {
        super();
        this.images = images;
        this.text = path;
        this.init(context, type);
        this.lastclicked = lastclicked;
    }

    private void init(Context context, Temp_values.FrameType type) {
        this.type = type;
        this.listener = context;
        inflater = LayoutInflater.from(context);
        lastclicked = 0;
    }

    public void setPosition(int p) {
        this.lastclicked = p;
        this.notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.bg_recycle, null));
    }

    @Override
    public void onBindViewHolder(ButtonsAdapter_recycler.MyViewHolder holder, int position) {
        // Final copy of the position, captured by the click listener below.
        final int i = position;
          holder.stk_text.setVisibility(View.VISIBLE);
          holder.stk_text.setText(text[i]);
           holder.lin_slct.setBackgroundResource(R.drawable.transbg1);
            // With lastclicked 2, only row 2 gets btn_bg and blue text; the other rows get the
            // transparent background and grey text.
            if (lastclicked == i) {
                holder.imageView.setImageResource(R.drawable.play2);
                holder.lin_slct.setBackgroundResource(R.drawable.btn_bg);
                holder.stk_text.setTextColor(Color.parseColor("#000cba"));
            } else {
                holder.imageView.setImageResource(R.drawable.pause2);
                holder.lin_slct.setBackgroundResource(R.drawable.transbg1);
                holder.stk_text.setTextColor(Color.parseColor("#b1000000"));
            }
        Glide.with(listener).load(images[i]).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonsAdapter_recycler.this.lastclicked = i;
                ((onRecyclerViewClicked_Button)listener).onMusicClicked(i);
                // Rebinds every row, so the previously highlighted row returns to the unselected
                // style.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final LinearLayout lin_slct;
        public final TextView stk_text;
        MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recycle);
            stk_text = (TextView) itemView.findViewById(R.id.stk_text);
            lin_slct = itemView.findViewById(R.id.lin_slct);
        }
    }
}
