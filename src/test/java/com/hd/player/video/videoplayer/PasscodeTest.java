/*
 * Covers the passcode lock under Robolectric. Registration runs through RegisterLockActivity,
 * GeneratePasscodeView and SetQuestionActivity. The other tests cover unlocking with
 * CheckLockActivity, lock picture changes through its theme dialog, changing the passcode after
 * the security answer, and the secret video list's unlock and delete actions. Passcodes are seeded
 * and read through DatabaseHelper, whose rows hold passcode, question and answer in columns 1 to
 * 3, and other state through the "MY_PREFS_NAME" preferences.
 */
package com.hd.player.video.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseHelper;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import passcode.CheckPasscodeView;
import util.Directory;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences("MY_PREFS_NAME", 0);

    private static void tap(Activity a, String code) {
        ViewGroup pad = a.findViewById(R.id.numberPad);
        // Maps a digit to its pad child: (c - '0' + 9) % 10 turns '1' into 0, '9' into 8 and '0'
        // into 9, so the pad runs 1 to 9 and then 0.
        for (char c : code.toCharArray()) pad.getChildAt((c - '0' + 9) % 10).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String started(Activity a) {
        // Consumes the next started activity and returns its class name, or null when nothing was
        // started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private String savedPasscode() {
        Cursor c = new DatabaseHelper(ctx).getAllData();
        // The last row holds the current passcode; an empty table gives null.
        return c.moveToLast() ? c.getString(1) : null;
    }

    /**
     * Selects question 2, idles so the spinner's selection is delivered, enters the answer and
     * presses register. next may be null, which leaves no Password extra.
     */
    private SetQuestionActivity questionScreen(Intent next, String answer) {
        SetQuestionActivity q = Robolectric.buildActivity(SetQuestionActivity.class, next).setup().get();
        ((Spinner) q.findViewById(R.id.spinnerQuestion)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        type(q, R.id.editAnswer, answer);
        q.findViewById(R.id.btnRegister).performClick();
        return q;
    }

    @Test
    public void registerSavesPasscodeQuestionAndSecretFolder() {
        Activity reg = Robolectric.setupActivity(RegisterLockActivity.class);
        // The generator screen is started with the intent the registration screen sent.
        Activity gen = Robolectric.buildActivity(GeneratePasscodeView.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        // Each attempt is four digits plus four confirming ones, so after the mismatch the next
        // eight digits form a fresh attempt.
        tap(gen, "12349999");  // confirmation differs: starts over
        assertNull(started(gen));
        tap(gen, "12341234");
        Intent next = shadowOf(gen).getNextStartedActivity();
        assertEquals("1234", next.getStringExtra("Password"));

        SetQuestionActivity q = questionScreen(next, "Paris");

        Cursor c = new DatabaseHelper(ctx).getAllData();
        assertTrue(c.moveToFirst());
        assertEquals("1234", c.getString(1));
        // The saved question is the text of entry 2 of security_questions, matching the spinner
        // selection.
        assertEquals(ctx.getResources().getStringArray(R.array.security_questions)[2], c.getString(2));
        assertEquals("Paris", c.getString(3));
        assertEquals("Registered", prefs.getString("Status", ""));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Directory.SECRET_DIR).getPath(), prefs.getString("Folder", ""));
        assertEquals(ActivityHome.class.getName(), started(q));
    }

    @Test
    public void emptyAnswerRegistersNothing() {
        // A null intent is enough here because registration must stop at the empty answer.
        SetQuestionActivity q = questionScreen(null, "");
        assertNull(savedPasscode());
        assertFalse(prefs.contains("Status"));
        assertNull(started(q));
    }

    @Test
    public void rightCodeOpensSecretVideos() {
        new DatabaseHelper(ctx).insertData("1234", "q", "a");
        CheckLockActivity lock = Robolectric.setupActivity(CheckLockActivity.class);
        tap(lock, "1234");
        assertEquals(SecretVideoActivity.class.getName(), started(lock));
    }

    @Test
    public void wrongCodeNeverOpensSecretVideos() {
        new DatabaseHelper(ctx).insertData("1234", "q", "a");
        CheckLockActivity lock = Robolectric.setupActivity(CheckLockActivity.class);
        tap(lock, "4321");
        assertNull(started(lock));
        assertFalse(lock.isFinishing());
    }

    private static LockThemeDialog themeDialog() {
        // The theme button and the dialog are static fields of the lock screen classes; idling
        // lets the dialog show before it is returned.
        CheckPasscodeView.fb_theme.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return CheckLockActivity.dialog;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedLockPictureShowsAtOnceAndDefaultClearsIt() throws Exception {
        File picked = new File(ctx.getCacheDir(), "picked.png");
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // A 40 by 40 solid blue PNG is written to the cache to be returned as the picked image.
        try (FileOutputStream out = new FileOutputStream(picked)) { blue.compress(Bitmap.CompressFormat.PNG, 100, out); }
        CheckLockActivity lock = Robolectric.setupActivity(CheckLockActivity.class);
        assertEquals(View.GONE, CheckLockActivity.iv_set_picture.getVisibility());

        themeDialog().getDialog().findViewById(R.id.btnPicture).performClick();
        // Replies to the picker intent that the Picture button started, with RESULT_OK and the
        // PNG's file URI.
        shadowOf(lock).receiveResult(shadowOf(lock).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView picture = CheckLockActivity.iv_set_picture;
        // The picture may be set only after background work, so this polls up to 100 times at 50
        // ms, about five seconds, until the shown bitmap is blue.
        for (int i = 0; i < 100 && !(picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == Color.BLUE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.BLUE, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(View.VISIBLE, picture.getVisibility());
        // lock_pic holds the path of a saved copy, which must exist on disk.
        String saved = prefs.getString("lock_pic", "");
        assertTrue(new File(saved).exists());

        themeDialog().getDialog().findViewById(R.id.btnDefault).performClick();
        assertFalse(prefs.contains("lock_pic"));
        assertFalse(new File(saved).exists());
        assertEquals(View.GONE, picture.getVisibility());
    }

    @Test
    public void changePasscodeNeedsTheRightAnswer() {
        new DatabaseHelper(ctx).insertData("1234", "Pet?", "Rex");
        ChangePasscodeActivity a = Robolectric.setupActivity(ChangePasscodeActivity.class);
        View newLayout = a.findViewById(R.id.newPasscodeLayout);
        // The stored answer is "Rex": "Tom" keeps the new passcode fields hidden while "rex" shows
        // them, so the answer check ignores case.
        type(a, R.id.editAnswer, "Tom");
        a.findViewById(R.id.btnCheckAnswer).performClick();
        assertEquals(View.GONE, newLayout.getVisibility());
        type(a, R.id.editAnswer, "rex");
        a.findViewById(R.id.btnCheckAnswer).performClick();
        assertEquals(View.VISIBLE, newLayout.getVisibility());
        type(a, R.id.editPasscode, "5678");
        type(a, R.id.editConfPasscode, "5678");
        a.findViewById(R.id.btnChange).performClick();
        assertEquals("5678", savedPasscode());
    }

    private void menu(RecyclerView rv, int item) throws Exception {
        // Opens the first row's popup menu, runs its item listener with the chosen item, then
        // confirms the popup window that follows with its OK button.
        rv.getChildAt(0).findViewById(R.id.btnMore).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secretVideosUnlockAndDelete() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Directory.SECRET_DIR);
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[2048]); }
            // Each file is registered with a duration of 125000 ms, that is 2 minutes 5 seconds.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(ctx, Uri.fromFile(f)), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        }
        SecretVideoActivity act = Robolectric.setupActivity(SecretVideoActivity.class);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());

        menu(rv, R.id.ic_unlock_video);
        // Unlocking completes after the click returns, so the list is polled until one video is
        // left.
        QuotesTest.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        File unlocked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Directory.SECRET_DIR_UNLOCK);
        assertEquals(1, unlocked.list().length);
        assertEquals(1, dir.list().length);
        // Unlocking moves one video to the public Downloads unlock folder, leaves one in the
        // secret folder and posts one notification.
        assertEquals(1, shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

        menu(rv, R.id.ic_delete_video);
        assertEquals(0, dir.list().length);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void aSecretFileWithoutADurationIsListed() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Directory.SECRET_DIR);
        dir.mkdirs();
        // A one-byte non-video file with no duration metadata is still listed, with length 00:00.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "note.txt"))) { out.write(1); }
        RecyclerView rv = Robolectric.setupActivity(SecretVideoActivity.class).findViewById(R.id.recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("00:00", SecretVideoActivity.secretVideoData.get(0).getVideoLength());
    }
}
