/*
 * Drives the video screens against an in-memory SQLite table registered as the media provider.
 * Three 2048-byte files, A/a.mp4, A/b.mp4 and B/c.mp4, are each given 125000 ms and 640 by 480 in
 * both the retriever shadow and the table. Helpers synthesize taps and long presses, call popup
 * menu listeners directly and press OK in the latest popup window, so tests read as user actions.
 * Delete and move tests check the disk, the table and the adapter together, since all three must
 * agree afterwards.
 */
package com.hd.player.video.videoplayer;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /** The media store's video table, in memory. */
    public static class Media extends ContentProvider {
        /**
         * Static so the tests can seed and inspect rows directly. Each provider registration in
         * setUp runs onCreate, which replaces it with a fresh database.
         */
        static SQLiteDatabase db;
        public boolean onCreate() {
            // A null path gives an in-memory database, which is gone once closed in tearDown.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table v(_id integer primary key, _data text, width int, height int)");
            return true;
        }
        String where(Uri u, String s) { return u.getPathSegments().size() > 3 ? "_id=" + u.getLastPathSegment() : s; }
        /**
         * Rows always come back in _id order, which is insertion order, whatever order the caller
         * asks for; tests rely on a.mp4 coming before b.mp4.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("v", p, where(u, s), a, null, null, "_id"); }
        public int update(Uri u, ContentValues v, String s, String[] a) { return db.update("v", v, where(u, s), a); }
        public int delete(Uri u, String s, String[] a) { return db.delete("v", where(u, s), a); }
        /**
         * Inserts through the resolver add nothing; rows are only ever added by writing to db
         * directly.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public String getType(Uri u) { return null; }
    }

    Application app = RuntimeEnvironment.getApplication();
    File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        // Registering under authority media routes resolver calls for that authority here and runs
        // onCreate.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two videos in A and one in B give the home screen two folders, with A holding 2.
        video("A/a.mp4");
        video("A/b.mp4");
        video("B/c.mp4");
    }

    @After
    public void tearDown() { Media.db.close(); }

    File video(String name) throws Exception {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        // 2048 zero bytes, so the size shows as 2 KB.
        Files.write(f.toPath(), new byte[2048]);
        // The shadow retriever answers only for a matching data source, here the file's URI.
        DataSource ds = DataSource.toDataSource(app, Uri.fromFile(f));
        // 125000 ms is 2 min 5 s, shown as 02:05.
        ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_DURATION, "125000");
        ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_VIDEO_HEIGHT, "480");
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("width", 640);
        v.put("height", 480);
        Media.db.insert("v", null, v);
        return f;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Touches row i of the list: a tap, or a long press when hold. */
    static void touch(RecyclerView rv, int i, boolean hold) {
        idle();
        View row = rv.getChildAt(i);
        // Five pixels inside the row's top-left corner, so the event lands on that row.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout with no ACTION_UP fires a long press and leaves the
        // gesture open.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        else rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    /**
     * Each call removes the activity it returns, so successive calls see successive launches.
     */
    Intent next() { return shadowOf(app).getNextStartedActivity(); }

    FolderVideoActivity folder(String name) {
        // The folder travels as an absolute path string in the Folder extra.
        Intent i = new Intent(app, FolderVideoActivity.class).putExtra("Folder", new File(root, name).getPath());
        return Robolectric.buildActivity(FolderVideoActivity.class, i).setup().get();
    }

    int rows(String path) {
        // Counts table rows whose path matches, to show the table follows deletes and moves.
        Cursor c = Media.db.rawQuery("select _id from v where _data = ?", new String[]{path});
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void homeListsFoldersAndOpensOne() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        idle();
        // Two folders, A then B; the first row is A with its two videos.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("2 videos", text(rv.getChildAt(0), R.id.txtVideoFolderCount));
        // Row 1 is B, so its absolute path must arrive as the Folder extra.
        touch(rv, 1, false);
        Intent i = next();
        assertEquals(FolderVideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(new File(root, "B").getPath(), i.getStringExtra("Folder"));
        // With nothing stored in preferences, the secret videos item leads to lock registration.
        shadowOf(home).clickMenuItem(R.id.menu_secret_videos);
        assertEquals(RegisterLockActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void homeAsksForStorageBeforeListing() {
        // With read access denied, no adapter may be set until a grant result arrives.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        assertNull(rv.getAdapter());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 1 with result 0, which is PERMISSION_GRANTED. The list must then fill at
        // once, without idling.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    void menu(RecyclerView rv, int item) {
        idle();
        menu(rv.getChildAt(0), item);
    }

    /** Picks item from row's menu without running the main looper. */
    void menu(View row, int item) {
        // Pressing the more button builds the popup; its listener is then called directly rather
        // than through a shown menu.
        row.findViewById(R.id.btnMore).performClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(item));
    }

    void ok() {
        // Presses OK in the most recent popup window, the confirmation that delete and lock show.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void folderVideosDeleteAndLock() throws Exception {
        RecyclerView rv = folder("A").findViewById(R.id.recyclerView);
        idle();
        View row = rv.getChildAt(0);
        assertEquals("a.mp4", text(row, R.id.videoTitle));
        // 125000 ms gives 02:05, 640 by 480 gives 640*480, and 2048 bytes give 2 KB.
        assertEquals("02:05 640*480 2 KB", text(row, R.id.videoLength) + " " + text(row, R.id.videoResolution) + " " + text(row, R.id.videoSize));

        // Deleting must remove the file, its table row and the adapter item.
        menu(rv, R.id.ic_delete_video);
        ok();
        assertFalse(new File(root, "A/a.mp4").exists());
        assertEquals(0, rows(new File(root, "A/a.mp4").getPath()));
        assertEquals(1, rv.getAdapter().getItemCount());

        // With no lock registered, locking sends the user to register first.
        menu(rv, R.id.ic_lock_video);
        assertEquals(RegisterLockActivity.class.getName(), next().getComponent().getClassName());

        File secret = new File(root, ".SecretVideo");
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the next menu pick sees it.
        // Status is lower case here and capitalised in the next test, and both tests expect the
        // lock to go ahead.
        app.getSharedPreferences("MY_PREFS_NAME", 0).edit().putString("Status", "registered")
                .putString("Folder", secret.getPath()).commit();
        // After the deletion, row 0 is b.mp4.
        menu(rv, R.id.ic_lock_video);
        ok();
        // OK returns at once: the copy runs off the main thread, which drops the row when it is done.
        assertEquals(1, rv.getAdapter().getItemCount());
        // The row only goes once the copy is done, so the file checks after this see the finished
        // move.
        QuotesTest.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(new File(secret, "b.mp4").exists());
        assertFalse(new File(root, "A/b.mp4").exists());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void aSecondLockWhileACopyRunsLocksBoth() throws Exception {
        File secret = new File(root, ".SecretVideo");
        app.getSharedPreferences("MY_PREFS_NAME", 0).edit().putString("Status", "Registered")
                .putString("Folder", secret.getPath()).commit();
        RecyclerView rv = folder("A").findViewById(R.id.recyclerView);
        idle();
        // Held before any lock, because dropping row 0 shifts what position 0 shows.
        View second = rv.getChildAt(1);
        menu(rv.getChildAt(0), R.id.ic_lock_video);
        ok();
        // Picks lock on b.mp4 while a.mp4's copy may still be running.
        menu(second, R.id.ic_lock_video);
        // OK on the second confirmation is pressed only once the first copy has dropped its row.
        QuotesTest.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        ok();
        QuotesTest.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(new File(secret, "a.mp4").exists());
        assertTrue(new File(secret, "b.mp4").exists());
        // Folder A must end empty: neither copy leaves its source behind.
        assertEquals(0, new File(root, "A").list().length);
    }

    @Test
    public void aVideoWithoutADurationIsListed() throws Exception {
        // d.mp4 gets a table row but no retriever metadata and no size columns, so it has no
        // duration.
        File f = new File(root, "B/d.mp4");
        Files.write(f.toPath(), new byte[1]);
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        Media.db.insert("v", null, v);
        RecyclerView rv = folder("B").findViewById(R.id.recyclerView);
        idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        // In _id order d.mp4 is row 1 after c.mp4; a missing duration must show 00:00 rather than
        // drop the row.
        assertEquals("00:00", text(rv.getChildAt(1), R.id.videoLength));
    }

    @Test
    public void longPressMovesVideo() {
        RecyclerView rv = folder("A").findViewById(R.id.recyclerView);
        // The long press opens a dialog that lists the folders the video can move to.
        touch(rv, 0, true);
        RecyclerView folders = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        idle();
        // Only B is offered, so the video's own folder A is left out; B holds one video.
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("1 videos", text(folders.getChildAt(0), R.id.txtVideoFolderCount));
        touch(folders, 0, false);
        File moved = new File(root, "B/a.mp4");
        assertTrue(moved.exists());
        assertFalse(new File(root, "A/a.mp4").exists());
        // The table row moves with the file, now under its new path.
        assertEquals(1, rows(moved.getPath()));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void moveNeverOverwrites() throws Exception {
        // A one-byte file already holds the target name in B.
        Files.write(new File(root, "B/a.mp4").toPath(), new byte[1]);
        RecyclerView rv = folder("A").findViewById(R.id.recyclerView);
        touch(rv, 0, true);
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0, false);
        assertTrue(new File(root, "A/a.mp4").exists());
        // The target keeps its one byte, the source stays, and the list still shows both videos.
        assertEquals(1, new File(root, "B/a.mp4").length());
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void allVideosGridPlaysTap() {
        RecyclerView rv = Robolectric.buildActivity(AllVideosActivity.class).setup().get().findViewById(R.id.recyclerView);
        idle();
        // All three videos across both folders; row 2 is c.mp4 in _id order.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("640*480", text(rv.getChildAt(2), R.id.tv_resolution));
        rv.getChildAt(2).findViewById(R.id.cardView).performClick();
        Intent i = next();
        // Playback takes the video's absolute path in the Path extra.
        assertEquals(PlayVideoLayout.class.getName(), i.getComponent().getClassName());
        assertEquals(new File(root, "B/c.mp4").getPath(), i.getStringExtra("Path"));
    }

    @Test
    public void playsPath() {
        // The path need not exist; the video view shadow only records it.
        Intent i = new Intent(app, PlayVideoLayout.class).putExtra("Path", "/x/c.mp4");
        VideoView v = Robolectric.buildActivity(PlayVideoLayout.class, i).setup().get().findViewById(R.id.videoView);
        assertEquals("/x/c.mp4", shadowOf(v).getVideoPath());
        // START means playback was started, not merely that the path was set.
        assertEquals(ShadowVideoView.START, shadowOf(v).getCurrentVideoState());
    }
}
