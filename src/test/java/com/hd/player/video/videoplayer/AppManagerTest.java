/*
 * Drives AppManagerActivity under Robolectric. Fake packages are installed into the shadow
 * PackageManager and the activity is started with the main looper idled. Rows are then tapped or
 * long pressed, dialog entries picked and menu items selected, and the resulting intents, tab
 * labels, list rows and preferences are checked. Helpers rely on the activity's static menu and
 * selection fields, and move flows are followed by stepping a separate MoveAppActivity until it
 * finishes.
 */
package com.hd.player.video.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.*;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Apps installed with INSTALL_LOCATION_AUTO and no external-storage flag land on the first
     * tab, as the badge test shows.
     */
    static final int MOVABLE = PackageInfo.INSTALL_LOCATION_AUTO;

    /**
     * Packages are named "test." plus name and labelled with the bare name, which is what the rows
     * show. Only INSTALL_LOCATION_UNSPECIFIED packages get a main activity with a launcher filter,
     * so a MOVABLE package has nothing for Open to start.
     */
    void install(String name, int location, int flags) throws Exception {
        String pkg = "test." + name;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.installLocation = location;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = name;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (location == PackageInfo.INSTALL_LOCATION_UNSPECIFIED) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted list loading and dialog work finish
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    AppManagerActivity start() {
        AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        idle();
        return a;
    }

    static View page(AppManagerActivity a, int tab) {
        // FragmentPagerAdapter tags each page fragment with "android:switcher:", the ViewPager id
        // and the page index, so this finds the page's fragment and its view.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
    }

    static String name(AppManagerActivity a, int tab, int row) {
        RecyclerView rv = page(a, tab).findViewById(R.id.recyclerView);
        return ((TextView) rv.getChildAt(row).findViewById(R.id.txtAppName)).getText().toString();
    }

    /** A tap, or a long press when hold is set, on a row of a tab's list. */
    static void touch(AppManagerActivity a, int tab, int row, boolean hold) {
        RecyclerView rv = page(a, tab).findViewById(R.id.recyclerView);
        View c = rv.getChildAt(row);
        float x = c.getX() + c.getWidth() / 2f, y = c.getY() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock one second with the finger down lets the detector's long-press
        // timeout fire before the up event, so the gesture becomes a long press instead of a tap.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    Intent next() {
        // Pops the next started activity intent, or null when none was started, so each intent is
        // checked once.
        return shadowOf(app).getNextStartedActivity();
    }

    void menu(AppManagerActivity a, int id) {
        // Looks the item up in AppManagerActivity's static menu field, which must already hold the
        // inflated menu.
        a.onOptionsItemSelected(AppManagerActivity.menu.findItem(id));
        idle();
    }

    /** Runs MoveAppActivity as started and returns the apps whose details screens it opened in turn. */
    String move() {
        // The previous step must have started MoveAppActivity; a fresh instance is then built, not
        // one from that intent.
        assertEquals(MoveAppActivity.class.getName(), next().getComponent().getClassName());
        ActivityController<MoveAppActivity> c = Robolectric.buildActivity(MoveAppActivity.class).setup();
        String opened = "";
        // Each pause and resume stands for returning from one details screen. The loop ends only
        // when MoveAppActivity finishes, so it must open one app per resume and then finish.
        while (!c.get().isFinishing()) {
            Intent i = next();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
            // For "package:test.Zed" the scheme-specific part is "test.Zed"; names are joined with
            // spaces and trimmed, giving for example "test.Alpha test.Zed".
            opened += i.getData().getSchemeSpecificPart() + " ";
            c.pause().resume();
        }
        return opened.trim();
    }

    @Test
    public void showsTheThreeListsWithBadges() throws Exception {
        // Alpha is movable and internal, Beta is on external storage, and Gamma has no install
        // location, so each lands on a different tab.
        install("Alpha", MOVABLE, 0);
        install("Beta", MOVABLE, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        install("Gamma", PackageInfo.INSTALL_LOCATION_UNSPECIFIED, 0);
        AppManagerActivity a = start();
        String[] names = {"Alpha", "Beta", "Gamma"};
        // Phone only also lists this app itself.
        String[] tabs = {"Movable (1)", "SD Card (1)", "Phone Only (2)"};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(names[tab], name(a, tab, 0));
            assertEquals(tabs[tab], a.tabLayout.getTabAt(tab).getText());
        }
        assertTrue(((TextView) a.findViewById(R.id.txtInternalStorage)).getText().toString().contains("free of"));
    }

    @Test
    public void aTapOpensTheActionDialogOnEveryTab() throws Exception {
        install("Alpha", MOVABLE, 0);
        install("Gamma", PackageInfo.INSTALL_LOCATION_UNSPECIFIED, 0);
        AppManagerActivity a = start();
        // The action dialog's entries depend on the tab: on the Movable tab Open is entry 1 and
        // App Info is entry 2, while on Phone Only Open is entry 0.
        touch(a, 0, 0, false);
        pick(2); // App Info
        Intent info = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:test.Alpha", info.getDataString());
        touch(a, 2, 0, false);
        pick(0); // Open
        assertEquals("test.Gamma", next().getComponent().getPackageName());
    }

    @Test
    public void openWithoutALauncherStartsNothing() throws Exception {
        install("Alpha", MOVABLE, 0);
        install("Gamma", PackageInfo.INSTALL_LOCATION_UNSPECIFIED, 0);
        AppManagerActivity a = start();
        touch(a, 0, 0, false);
        pick(1); // Open: Alpha has no launcher activity
        assertNull(next());
        // The launcher is removed only now, so Open has to look it up when chosen rather than rely
        // on data gathered when the list was made.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("test.Gamma", "test.Gamma.Main"));
        touch(a, 2, 0, false);
        pick(0); // Open: Gamma lost its launcher activity after the list was made
        assertNull(next());
    }

    @Test
    public void sortZToAStoresSortTypeAndResorts() throws Exception {
        install("Alpha", MOVABLE, 0);
        install("Zed", MOVABLE, 0);
        AppManagerActivity a = start();
        assertEquals("Alpha", name(a, 0, 0));
        menu(a, R.id.action_more);
        // Entry 1 of the sort dialog opened from the more menu sorts Z to A and is stored as
        // SortType 1.
        pick(1);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("SortType", 0));
        assertEquals("Zed", name(a, 0, 0));
    }

    @Test
    public void movesSingleSelectedAndAllInTurn() throws Exception {
        install("Alpha", MOVABLE, 0);
        install("Zed", MOVABLE, 0);
        ActivityController<AppManagerActivity> c = Robolectric.buildActivity(AppManagerActivity.class).setup();
        idle();
        AppManagerActivity a = c.get();
        // Row 1 is Zed because the list starts sorted A to Z.
        touch(a, 0, 1, false);
        pick(0); // Move
        assertEquals("test.Zed", move());

        // A long press on Alpha selects it, which must enable the move-selected menu item.
        touch(a, 0, 0, true);
        assertTrue(AppManagerActivity.menu.findItem(R.id.action_move_selected).isEnabled());
        menu(a, R.id.action_move_selected);
        assertEquals("test.Alpha", move());
        // A full stop and restart cycle must clear the static selection left by the previous move.
        c.pause().stop().restart().start().resume();
        idle();
        assertTrue(AppManagerActivity.selectedpostions.isEmpty());

        menu(a, R.id.action_move_all);
        assertEquals("test.Alpha test.Zed", move());
    }

    @Test
    public void emptyListsShowNoData() {
        AppManagerActivity a = start();
        // Only the first two tabs can be empty; Phone Only always lists this app itself.
        for (int tab = 0; tab < 2; tab++) {
            assertEquals(View.VISIBLE, page(a, tab).findViewById(R.id.txtNoData).getVisibility());
            assertEquals(View.GONE, page(a, tab).findViewById(R.id.recyclerView).getVisibility());
        }
        assertFalse(a.tabLayout.getTabAt(0).getText().toString().contains("("));
    }
}
