/*
 * Opens the photo preview through DyPhotoJumpUtil and waits for the picture loaded from a
 * StandInServer on ports 8089 and 8090. A plain activity passes two copies of the same URL with
 * start index 1. The intent it starts is captured and used to build DyPhotoPreviewActivity. The
 * test checks the index label, then waits for Picasso's drawable to land on the pager's first
 * child and checks the picture's width.
 */
package com.syrotro.mup.photo.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

/** Tapping a picture (a chat image, a head picture) previews it as the server sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DyPhotoPreviewActivityTest {
    /**
     * Shared by the class: started once before the tests and stopped after them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheServersPicture() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8089/restful/fileUploadController/showPic/u2?picType=0";
        // Index 1 of two URLs is the second picture, so the label is expected to read 2/2.
        DyPhotoJumpUtil.goToPhotoPreViewNotAnimation(from, Arrays.asList(url, url), 1, null);
        Intent started = shadowOf(from).getNextStartedActivity();
        DyPhotoPreviewActivity preview = Robolectric.buildActivity(DyPhotoPreviewActivity.class, started).setup().get();

        assertEquals("2/2", ((TextView) preview.findViewById(R.id.mup_photo_preview_index)).getText().toString());
        ViewPager pager = (ViewPager) preview.findViewById(R.id.mup_photo_preview_pager);
        ImageView image = (ImageView) pager.getChildAt(0);
        // Polls up to 100 rounds until the drawable is Picasso's own type, compared by simple
        // name. Each round sleeps 50 ms of real time for the download and advances the main looper
        // by 100 ms, so the wait is about 5 seconds of real time at most.
        for (int i = 0; i < 100 && (image.getDrawable() == null || !"PicassoDrawable".equals(image.getDrawable().getClass().getSimpleName())); i++) {
            Thread.sleep(50);
            // Picasso batches its results with a delay on the Robolectric clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("PicassoDrawable", image.getDrawable().getClass().getSimpleName());
        // 48 is the intrinsic width expected from the picture the server returns for u2.
        assertEquals(48, image.getDrawable().getIntrinsicWidth());
    }
}
