package com.renvomex.slideshow.multi_imagepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.renvomex.MyApplication;
import com.renvomex.slideshow.activity.SlideShowVideoPreView;
import com.renvomex.slideshow.video_maker.data.ImageData;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets a fresh activity whose
     * setup has already sent its pick request.
     */
    private final PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    private Intent pickRequest() {
        // Each call takes the next pending request, so calling it again checks that a new pick was
        // asked for.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        return pick;
    }

    @Test
    public void photosWithoutAPathAreCopiedAndThePreviewOpens() throws Exception {
        Uri content = Uri.parse("content://photos/3");
        // The content Uri has no file path, so its three bytes can only be read through the
        // content resolver.
        shadowOf(activity.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Four picks in one ClipData: three file Uris and the content Uri last.
        ClipData clip = ClipData.newRawUri("", Uri.parse("file:///photos/0.png"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///photos/1.png")));
        clip.addItem(new ClipData.Item(Uri.parse("file:///photos/2.png")));
        clip.addItem(new ClipData.Item(content));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(pickRequest(), Activity.RESULT_OK, picked);

        ArrayList<ImageData> images = MyApplication.getInstance().getSelectedImages();
        assertEquals(4, images.size());
        // A file Uri is used by its own path.
        assertEquals("/photos/2.png", images.get(2).getImagePath());
        // The path-less photo is copied to a file holding exactly its bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtils.readFileToByteArray(new File(images.get(3).getImagePath())));
        assertEquals(SlideShowVideoPreView.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PhotoPickerActivity.height > 0);
    }

    @Test
    public void fewerThanFourPhotosPickAgainAndACancelFinishes() {
        // One photo comes back through setData, fewer than four, so the picker asks again and
        // keeps no selection.
        shadow.receiveResult(pickRequest(), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photos/0.png")));
        assertFalse(activity.isFinishing());
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        // The cancel is given to the repeated request, which proves that request exists.
        shadow.receiveResult(pickRequest(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
