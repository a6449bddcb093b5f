/*
 * Binds grid cells to sticker images. Each cell's index goes through a parallel position list to
 * an index into the sticker drawable array, and Glide loads that drawable into a square image view
 * half the screen width wide. Tapping a cell hands the mapped sticker index to the hosting
 * context. The item count comes from the first list only.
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

import java.util.List;

public class RecyclerViewAdapterStickers
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context mContext;
    private final List<Object> mRecyclerViewItems;
    /**
     * Maps each adapter position to an index into stickerImageIds; it is read by position, so it
     * needs at least getItemCount() entries.
     */
    private final List<Object> mRecyclerViewItems_positions;
    int stickerImageIds[];
    DisplayMetrics displayMetrics;

    public RecyclerViewAdapterStickers(Context context, List<Object> recyclerViewItems,
                                  List<Object> recyclerViewItems_positions, int[] imageIds) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        mRecyclerViewItems_positions = recyclerViewItems_positions;
        stickerImageIds = imageIds;
        displayMetrics = mContext.getResources ().getDisplayMetrics ();
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.bg_recycle1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // getItemViewType is not overridden, so RecyclerView's default returns 0
        // (MENU_ITEM_VIEW_TYPE) and every position takes this branch.
        int viewType = getItemViewType(position);

        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            // The stored Object is unboxed through Integer; a non-Integer entry throws
            // ClassCastException.
            final int stickerIndex = (int) mRecyclerViewItems_positions.get (position);
            MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
            Glide.with (mContext)
                    .load (stickerImageIds[stickerIndex])
                    .into (viewHolder.menuItemImage);

            viewHolder.menuItemImage.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    ((onStickerClickedNet) mContext).onStickerClickedNet (stickerIndex);
                }
            });
        }
    }

    /**
     * The {@link Class} that represents the menu item view in the list of menu items. This
     * data type is used to display regular menu items that do not represent ads.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView menuItemImage;

        MenuItemViewHolder(View view) {
            super(view);

            menuItemImage = view.findViewById (R.id.iv_recycle);
            // The cell is a square of half the screen width, e.g. 540 × 540 on a 1080 px screen,
            // so two fit in a row.
            menuItemImage.getLayoutParams ().height = displayMetrics.widthPixels/2;
            menuItemImage.getLayoutParams ().width = displayMetrics.widthPixels/2;
        }
    }

    public interface onStickerClickedNet {
        void onStickerClickedNet(int position);
    }

    public static final int MENU_ITEM_VIEW_TYPE = 0;

    // The unified native ad view type.
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
}
