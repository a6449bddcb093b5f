/*
 * Shows a sticker grid and returns the chosen sticker's index to the calling activity as the extra
 * "sticker_position" with RESULT_OK. When a network is connected or connecting, it builds parallel
 * item and position lists and shows them through RecyclerViewAdapterStickers with a span lookup.
 * Otherwise it falls back to Stickers_Adapter over the same drawable array. Both adapters call
 * back into this activity, which is why it implements both click interfaces, and each callback
 * finishes it with the same kind of result.
 */
package stickers;

import Video_related.Fonts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class Sticker_Selection extends AppCompatActivity implements
        Stickers_Adapter.onRecyclerViewClicked_Button,RecyclerViewAdapterStickers.onStickerClickedNet {
    ImageView toolbarBackButton;
    TextView toolbarTitle;
    RecyclerView stickerRecycler;
    public RecyclerViewAdapterStickers recyclerViewAdapter;
    int initialAdOffset = 0;
    /**
     * insertUnifiedAds inserts a 0 into the position list at each index that is a multiple of this
     * value.
     */
    int adInterval = 13;
    private List<Object> mRecyclerViewItems = new ArrayList<> ();
    private List<Object> mRecyclerViewItems_positions = new ArrayList<> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.sticker_activity);

        toolbarBackButton = findViewById (R.id.toolbarBackBtn);
        toolbarTitle = findViewById (R.id.toolbarText);

        toolbarBackButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                onBackPressed ();
            }
        });

        toolbarTitle.setText ("Select Sticker");
        Fonts.setTextFontsLatoRegular (this, toolbarTitle);

        stickerRecycler = findViewById (R.id.stickers_recycle);
        // This two-column grid is kept in the offline branch; the online branch replaces it below.
        stickerRecycler.setLayoutManager (new GridLayoutManager (this, 2));

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
        // This may be null when no network is active, and the test below treats null as offline.
        netInfo = cm.getActiveNetworkInfo ();

        if (!(netInfo == null || !netInfo.isConnectedOrConnecting ())) {

            // Fills both lists before the adapter is attached, so the item count is complete when
            // the grid first lays out.
            insertUnifiedAds ();

            recyclerViewAdapter = new RecyclerViewAdapterStickers (this, mRecyclerViewItems, mRecyclerViewItems_positions, Resource_Class.stickerImageIds);

            // Create the grid layout manager with 2 columns.
            GridLayoutManager layoutManager = (new GridLayoutManager (
                    getApplicationContext(),
                    2));

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup () {
                @Override
                public int getSpanSize(int position) {
                    // A sticker cell takes one of the two columns, and the ad type spans the whole
                    // row.
                    switch (recyclerViewAdapter.getItemViewType(position)) {
                        case RecyclerViewAdapterStickers.MENU_ITEM_VIEW_TYPE:
                            return 1;
                        case RecyclerViewAdapterStickers.UNIFIED_NATIVE_AD_VIEW_TYPE:
                            return 2;
                        default:
                            return -1;
                    }
                }
            });


            stickerRecycler.setLayoutManager (layoutManager);
            stickerRecycler.setAdapter (recyclerViewAdapter);

        } else {
            // Offline, each grid cell maps directly to the same index in the drawable array, with
            // no position list.
            stickerRecycler.setAdapter(new Stickers_Adapter(this, Resource_Class.stickerImageIds));
        }
    }
    private NetworkInfo netInfo;

    /**
     * Fills the item lists and inserts a 0 into the position list at every
     * multiple of the ad interval.
     */
    private void insertUnifiedAds() {

        // After this loop both lists hold 0 to n-1, where n is the number of sticker drawables.
        for(int i = 0;i< Resource_Class.stickerImageIds.length;i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add (i,i);
        }

        // The bound stays n because insertions go only into the other list. With an interval of
        // 13, i = 0 makes the position list 0, 0, 1, 2, …, and i = 13 places a 0 before 12. The
        // list thus ends up ceil(n/13) entries longer than the item list, and its tail lies past
        // getItemCount.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {

            if (i % adInterval == 0) {
                mRecyclerViewItems_positions.add (i, 0);
            }
        }
    }


    @Override
    public void onStickerClicked(int position) {
        Intent intent = new Intent ();
        // Here position is the drawable-array index reported by Stickers_Adapter.
        intent.putExtra ("sticker_position", position);
        setResult (RESULT_OK, intent);
        finish ();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onStickerClickedNet(int position) {
        // Here position is the value taken from the position list, not the grid cell index.
        Intent intent = new Intent ();
        intent.putExtra ("sticker_position", position);
        setResult (RESULT_OK, intent);
        finish ();
    }
}
