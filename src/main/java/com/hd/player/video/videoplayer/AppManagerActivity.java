package com.hd.player.video.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rahimlis.badgedtablayout.BadgedTabLayout;

import java.util.ArrayList;

import fragment.MovableAppFragment;
import fragment.PhoneOnlyAppFragment;
import fragment.SDCardAppFragment;
import util.AppSize;
import util.ReloadApp;
import util.StorageUtils;

/**
 * The app manager: tabs of the movable, SD card and phone-only apps of ReloadApp's lists, the free
 * and total storage, and the menu that sorts the lists and moves apps. The fragments reach the
 * tabs, the selection and the menu through the static fields.
 */
public class AppManagerActivity extends AppCompatActivity {

    public static BadgedTabLayout tabLayout;
    public static ArrayList<Integer> selectedpostions = new ArrayList<>();
    public static Menu menu;
    ViewPager viewPager;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs read ReloadApp's lists when their views are made, so the lists are filled first.
        new ReloadApp().reloadData(this);
        selectedpostions.clear();
        setContentView(R.layout.app_manager_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.app_manager);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        ((TextView) findViewById(R.id.txtInternalStorage)).setText(getString(R.string.internal_storage,
                AppSize.sizeString(StorageUtils.getAvailableInternalMemorySize()),
                AppSize.sizeString(StorageUtils.getTotalInternalMemorySize())));
        ((TextView) findViewById(R.id.txtExternalStorage)).setText(getString(R.string.external_storage,
                AppSize.sizeString(StorageUtils.getAvailableExternalMemorySize()),
                AppSize.sizeString(StorageUtils.getTotalExternalMemorySize())));

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // All three pages are made at once, so every tab gets its badge.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // Without auto refresh the tabs, and the badges the pages set on them, stay when the pages are rebuilt.
        tabLayout.setupWithViewPager(viewPager, false);
    }

    /**
     * Back from a move, an uninstall or another app: the lists are read again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        new ReloadApp().reloadData(this);
        reloadTabs();
    }

    /**
     * Clears the selection and the badges and rebuilds every page, which reads and sorts its list again.
     */
    void reloadTabs() {
        selectedpostions.clear();
        for (int i = 0; i < 3; i++) {
            tabLayout.setBadgeText(i, null);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_manager_menu, menu);
        AppManagerActivity.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_more) {
            SortDialog();
        } else if (id == R.id.action_move_all || id == R.id.action_move_selected) {
            // Tab 2 offers no move, so the list is the movable one (tab 0) or the SD card one.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("MoveType", id == R.id.action_move_all ? "All" : "Selected");
            editor.putString("AppFrom", viewPager.getCurrentItem() == 0 ? "Movable" : "SDcard");
            editor.commit();
            startActivity(new Intent(this, MoveAppActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The orders of R.array.sort_types are those of the fragments' SortingAction, so the chosen
     * index is stored as "SortType".
     */
    private void SortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sort_by);
        builder.setItems(R.array.sort_types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int option) {
                preferences.edit().putInt("SortType", option).commit();
                reloadTabs();
            }
        });
        builder.create().show();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new MovableAppFragment();
            } else if (position == 1) {
                return new SDCardAppFragment();
            }
            return new PhoneOnlyAppFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getStringArray(R.array.app_tabs)[position];
        }

        // On notifyDataSetChanged every page is made again.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
