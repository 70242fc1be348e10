/*
 * Checks the status screens as one path: the list activity is built over a statuses folder in
 * external storage. A tap on its only row yields the intent that then builds the viewer. Pressing
 * save must copy the exact bytes into a folder under Downloads and toast that folder's path.
 */
package com.hd.player.video.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    @Test
    public void listsStatusesAndSavesTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        Files.write(new File(dir, "s.jpg").toPath(), new byte[]{1, 2, 3});
        // The expected count of 1 below requires the list to leave the text file out and keep only
        // the jpg.
        Files.write(new File(dir, "s.txt").toPath(), new byte[]{1});

        StatusSaverActivity list = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Idling after the view is found lets posted loading reach the adapter before items are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.card_layout).performClick();
        Intent i = shadowOf(list).getNextStartedActivity();
        // The default of -1 tells a missing extra apart from the expected position 0.
        assertEquals(0, i.getIntExtra("Position", -1));

        ShowScreenSaverImageActivity show = Robolectric.buildActivity(ShowScreenSaverImageActivity.class, i).setup().get();
        show.findViewById(R.id.btn_save).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Status Saver/s.jpg");
        // A byte-for-byte match means the file was copied as is, not decoded and re-encoded.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        assertEquals("Saved to " + saved.getParent(), ShadowToast.getTextOfLatestToast());
    }
}
