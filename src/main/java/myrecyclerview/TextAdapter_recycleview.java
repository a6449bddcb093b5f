/*
 * Binds an array of labels to the rows of the text tool's font list. Each row is drawn in the font
 * asset numbered by its position plus one, with the last tapped row in amber and the rest in
 * white. A tap stores the position in lastclicked, calls onTextClicked on the context given to the
 * constructor, and redraws every row. That context doubles as the click listener, so the
 * PreviewActivity passed in must implement onRecyclerViewClicked, or the cast in the tap handler
 * fails.
 */
package myrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.PreviewActivity;
import com.bravarel.photo.videomaker.R;

/**
 * Font list of the text tool: row i shows its label in font asset f(i+1).ttf, and a tap reports
 * the row to the screen, which must implement onRecyclerViewClicked.
 */
public class TextAdapter_recycleview extends RecyclerView.Adapter<TextAdapter_recycleview.MyViewHolder> {
    private String[] text;
    private LayoutInflater inflater;
    /**
     * The activity from the constructor, used both to load font assets and as the click callback.
     */
    public Context listener;
    /**
     * Position drawn highlighted; a value outside 0 to text.length - 1 highlights no row.
     */
    public int lastclicked;

    public static interface onRecyclerViewClicked {
        public void onTextClicked(int position);
    }

    /**
     * The type argument is accepted but not kept.
     */
    public TextAdapter_recycleview(PreviewActivity context, String[] text, Temp_values.FrameType type, int lastclicked) {
        this.text = text;
        this.listener = context;
        this.lastclicked = lastclicked;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.text_font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.textView.setText(text[position]);
        // Position 0 loads "f1.ttf", so N labels need the assets f1.ttf through fN.ttf.
        holder.textView.setTypeface(Typeface.createFromAsset(listener.getAssets(), "f" + (position + 1) + ".ttf"));
        holder.textView.setTextColor(lastclicked == position ? Color.parseColor("#FFB300") : Color.WHITE);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastclicked = position;
                ((onRecyclerViewClicked) listener).onTextClicked(position);
                // Every row is rebound so the previously highlighted row turns back to white, not
                // only the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return text.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.font_text);
        }
    }
}
