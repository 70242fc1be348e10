/*
 * Exercises the live camera screens under Robolectric. LiveCameraActivity's record button and
 * filter list are checked against the shadow camera and MediaRecorder. GetLiveCameraActivity's
 * list of recordings in the shared folder is checked, including playback and delete through its
 * dialog. Camera and audio permissions are granted before each test, and recordings are made by
 * writing files whose durations are registered with ShadowMediaMetadataRetriever.
 */
package com.hd.player.video.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import model.FilterType;
import util.Directory;

@RunWith(RobolectricTestRunner.class)
public class LiveCameraTest {

    /**
     * Recordings go to Downloads/Directory.LIVE_CAMERA_VIDEO, and the recordings screen lists
     * files from the same folder.
     */
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            Directory.LIVE_CAMERA_VIDEO);

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void recordTogglesIntoLiveCameraFolder() {
        ActivityController<LiveCameraActivity> c = Robolectric.buildActivity(LiveCameraActivity.class).setup();
        LiveCameraActivity a = c.get();
        assertEquals(1280, a.camera.getParameters().getPreviewSize().width);
        Button record = a.findViewById(R.id.btn_record);
        // The first click starts recording and turns the button into Stop; the second stops it,
        // releases the recorder and clears the field.
        record.performClick();
        MediaRecorder recorder = a.recorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        File out = new File(shadow.getOutputPath());
        assertEquals(dir, out.getParentFile());
        assertTrue(out.getName().endsWith(".mp4"));
        assertEquals("Stop", record.getText().toString());
        record.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertNull(a.recorder);
        // The camera is read before pause because pausing is expected to release it.
        Camera camera = a.camera;
        c.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void filterSetsColourEffect() {
        LiveCameraActivity a = Robolectric.setupActivity(LiveCameraActivity.class);
        ListView list = a.findViewById(R.id.filterList);
        int pos = FilterType.SEPIA.ordinal();
        // Positions in the filter list follow FilterType's ordinal order, so SEPIA's ordinal picks
        // the sepia row.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        assertEquals(Camera.Parameters.EFFECT_SEPIA, a.camera.getParameters().getColorEffect());
    }

    @Test
    public void recordedVideoListedPlayedAndDeleted() throws Exception {
        dir.mkdirs();
        File video = new File(dir, "clip.mp4");
        try (FileOutputStream o = new FileOutputStream(video)) {
            // Content is irrelevant: the duration is taken from the metadata registered for this
            // file's URI.
            o.write(new byte[2048]);
        }
        DataSource ds = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video));
        // 65000 ms is 65 seconds, which is shown as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        GetLiveCameraActivity a = Robolectric.setupActivity(GetLiveCameraActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Laying the list out at 480 by 800 gives its rows real bounds, so a touch can land on
        // one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("01:05", GetLiveCameraActivity.recordedVideoData.get(0).getVideoLength());

        long t = SystemClock.uptimeMillis();
        // A down and an up at (20, 20), 50 ms apart, form a tap on the first row.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(video.getPath(), shadowOf((android.widget.VideoView) dialog.findViewById(R.id.mVV)).getVideoURIString());

        dialog.findViewById(R.id.iv_video_delete).performClick();
        assertFalse(video.exists());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anIncompleteRecordingIsListed() throws Exception {
        dir.mkdirs();
        // A single-byte file with no registered duration still appears, with length 00:00.
        try (FileOutputStream o = new FileOutputStream(new File(dir, "partial.mp4"))) {
            o.write(1);
        }
        GetLiveCameraActivity a = Robolectric.setupActivity(GetLiveCameraActivity.class);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("00:00", GetLiveCameraActivity.recordedVideoData.get(0).getVideoLength());
    }
}
