/*
 * Adapter for the offline sticker grid, with one cell per drawable id in the array. Glide loads
 * each drawable into a square image view half the screen width wide, and a tap reports the cell
 * position, equal to the array index, to the context.
 */
package stickers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravarel.photo.videomaker.R;

public class Stickers_Adapter extends RecyclerView.Adapter<Stickers_Adapter.MyViewHolder> {

    public Context context;
    private LayoutInflater infalter;
    private int[] images;
    DisplayMetrics displayMetrics;

    public Stickers_Adapter(Context context, int[] images) {
        displayMetrics = context.getResources ().getDisplayMetrics ();
        this.images = images;
        this.context = context;

        // The inflater is built once from the constructor's context and reused for every cell.
        infalter = LayoutInflater.from(this.context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewTyp) {
        // With a null parent, the root view's layout_ attributes from the XML are not applied.
        View itemView = infalter.inflate(R.layout.bg_recycle1 ,null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Glide.with(this.context)
                .load(images[position])
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((onRecyclerViewClicked_Button)context).onStickerClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        public final ImageView imageView;

        MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.iv_recycle);
            // FIT_XY stretches each sticker to fill the square whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.getLayoutParams().width = displayMetrics.widthPixels/2;
            imageView.getLayoutParams().height = displayMetrics.widthPixels/2;

        }
    }

    public interface onRecyclerViewClicked_Button{
        void onStickerClicked(int position);
    }

}
