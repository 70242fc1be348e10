/*
 * Runs the quotes screens against a local HTTP server. Before each test QuotesServer serves image
 * files from a temporary folder, and ServiceURL's static endpoints are pointed at it. The tests
 * then fetch categories in QuotesItemActivity, list a category's images in QuotesListActivity and
 * download one in QuotesDownloadActivity, checking the intents passed between them. waitFor polls
 * the main looper for results that arrive later, and other test classes reuse it.
 */
package com.hd.player.video.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quotes.QuotesServer;
import util.ServiceURL;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    /**
     * PNG bytes served for every image and compared byte for byte after download.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    /**
     * Two categories: Life with c.png, and Love with a.png and b.png, matching the files written
     * under the server root.
     */
    static final String JSON = "[{\"name\":\"Life\",\"images\":[\"c.png\"]},{\"name\":\"Love\",\"images\":[\"a.png\",\"b.png\"]}]";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    String base;

    @Before
    public void startServer() throws Exception {
        // Files sit at category/image under the root, the layout the image URLs are expected to
        // use.
        for (String path : new String[] {"Life/c.png", "Love/b.png", "Love/a.png"}) {
            File f = new File(tmp.getRoot(), path);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), PNG);
        }
        // Port 0 lets the system pick a free port, which is read back from the server address to
        // build base.
        server = QuotesServer.start(tmp.getRoot(), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        // The static endpoints are replaced before any activity is built, so the activities'
        // requests reach the local server.
        ServiceURL.Daily_Template = base + "quotes_downloader.php";
        ServiceURL.Quotes_Image = base + "qut_download/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling the main looper and sleeping 25 ms, about five seconds, so
        // results posted from background threads get delivered; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static void tap(RecyclerView rv, int position) {
        // Measuring and laying out at 480 by 800 gives rows bounds; a down and an up at the row
        // centre, 50 ms apart, then make a tap.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View child = rv.getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void categoriesAreFetchedAndATapOpensTheirList() throws Exception {
        QuotesItemActivity activity = Robolectric.buildActivity(QuotesItemActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null);
        // Once the adapter is set, the progress dialog must be gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(rv, 1);
        // Row 1 is Love, the second category in JSON.
        assertEquals("Love", ((TextView) rv.getChildAt(1).findViewById(R.id.btn_template_menu)).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Love", next.getStringExtra("Name"));
        // The list screen receives the whole response, not only the tapped category.
        assertEquals(JSON, next.getStringExtra("templateResponse"));
    }

    @Test
    public void serverErrorToastsAndDismissesTheHud() throws Exception {
        // A path the server does not have produces an error whose toast text names ClientError.
        ServiceURL.Daily_Template = base + "missing.php";
        Robolectric.buildActivity(QuotesItemActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ClientError"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listShowsTheCategoryImagesAndATapOpensTheTappedOne() {
        // The list screen is given JSON and the category name directly through its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesListActivity.class)
                .putExtra("templateResponse", JSON).putExtra("Name", "Love");
        QuotesListActivity activity = Robolectric.buildActivity(QuotesListActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);

        tap(rv, 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotesDownloadActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 of Love is b.png, its second image.
        assertEquals("b.png", next.getStringExtra("Template"));
        assertEquals("Love", next.getStringExtra("Name"));
    }

    @Test
    public void downloadSavesTheImageIntoDownloads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesDownloadActivity.class)
                .putExtra("Template", "b.png").putExtra("Name", "Love");
        QuotesDownloadActivity activity = Robolectric.buildActivity(QuotesDownloadActivity.class, intent).setup().get();
        assertEquals("Love", activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.btn_download).performClick();
        // Downloads land in Downloads/Quotes under the image's file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Quotes/b.png");
        waitFor(saved::exists);
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
        assertEquals("Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
