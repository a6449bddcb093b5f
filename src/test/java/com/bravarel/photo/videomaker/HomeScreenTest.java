/*
 * Robolectric test that resolves the launcher activity through the package manager, starts it and
 * checks that it is MainActivity. It saves a PNG of the home window, clicks each home button, and
 * checks which activity each one starts. It then drives the photo-to-video button through a picker
 * result: the GET_CONTENT request is answered with a small red PNG, and the PreviewActivity intent
 * that follows must carry that path in "images" and a non-empty file in "audio_sample".
 * getNextStartedActivity removes intents in the order they were started, so each check takes the
 * intent the click just before it produced.
 */
package com.bravarel.photo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;


import com.esafirm.imagepicker.model.Image;
import com.renvomex.birthday.BirthdayAnims;
import com.renvomex.love.love_Activities.LoveAnims;
import com.renvomex.pip.PipAnims;
import com.renvomex.slideshow.multi_imagepicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Starts the app from the launcher intent, saves a screenshot, and follows each button. */
    @Test
    public void launcherOpensHomeWhoseButtonsStartEachFlow() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry and is loaded by reflection, so the
        // test follows whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist and have a
        // size.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(MainActivity.class, home.getClass());
        // The path is relative to the working directory.
        saveScreenshot(home.getWindow().getDecorView(), new File("target", "home-screen.png"));

        assertStarts(home, R.id.home_slideshow, PhotoPickerActivity.class);
        assertStarts(home, R.id.home_birthday, BirthdayAnims.class);
        assertStarts(home, R.id.home_love, LoveAnims.class);
        assertStarts(home, R.id.home_pip, PipAnims.class);

        home.findViewById(R.id.home_photo_to_video).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The photo sits in the app's cache folder so the app can open it through the file Uri
        // below.
        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the result to the home screen with the request code that the pick intent was
        // started with.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<Image> images = preview.getParcelableArrayListExtra("images");
        assertEquals(photo.getAbsolutePath(), images.get(0).getPath());
        // length is 0 for a missing file as well as for an empty one, so this proves the sample
        // exists and has content.
        assertTrue(new File(preview.getStringExtra("audio_sample")).length() > 0);
    }

    /**
     * If the button starts nothing, getNextStartedActivity returns null and the test fails with a
     * NullPointerException.
     */
    private static void assertStarts(Activity home, int buttonId, Class<?> expected) {
        home.findViewById(buttonId).performClick();
        assertEquals(expected.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Creates the target folder if it is missing; the false returned when it already exists is
        // ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
