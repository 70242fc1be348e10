package fragment;

import adapter.MovableAppAdapter;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hd.player.video.videoplayer.AppManagerActivity;
import com.hd.player.video.videoplayer.MoveAppActivity;
import com.hd.player.video.videoplayer.R;

import connection.ConnectionDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import model.AppManagerDataNew;

import util.RecyclerItemClickListener;
import util.RecyclerTouchListener;
import util.ReloadApp;

/**
 * Lists the movable apps (tab 0) as SDCardAppFragment lists the SD card ones, with the same
 * selection, action dialog and sorting, and its fields and comparators. Its own are the list,
 * adapter, badge and "AppFrom" ("Movable").
 */
public class MovableAppFragment extends SDCardAppFragment {
    /**
     * An instance list: SDCardAppFragment's static appListData is the SD card list, shown by tab 1
     * at the same time.
     */
    public ArrayList<AppManagerDataNew> appListData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_manager_fragment, container, false);
        appListData = ReloadApp.movableAppListData;
        setHasOptionsMenu(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        img = (ImageView) view.findViewById(R.id.img);
        adLayout = (RelativeLayout) view.findViewById(R.id.adLayout);

        cd = new ConnectionDetector(getContext());
        if (cd.isConnectingToInternet()) {
            AdView adView = new AdView(getContext(), getString(R.string.banner_ad_audience), AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) view.findViewById(R.id.banner_container)).addView(adView);
            adView.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // While anything is selected, a tap toggles the selection instead of opening the dialog.
                if (AppManagerActivity.selectedpostions.size() > 0) {
                    RelativeLayout onclickControlView = (RelativeLayout) view.findViewById(R.id.selectedItems);
                    if (AppManagerActivity.selectedpostions.contains(Integer.valueOf(position))) {
                        onclickControlView.setVisibility(View.GONE);
                        AppManagerActivity.selectedpostions.remove(Integer.valueOf(position));
                        if (AppManagerActivity.selectedpostions.size() == 0) {
                            Menu menu = AppManagerActivity.menu;
                            menu.findItem(R.id.action_move_all).setEnabled(true);
                            menu.findItem(R.id.action_move_selected).setEnabled(false);
                        }
                    } else {
                        onclickControlView.setVisibility(View.VISIBLE);
                        AppManagerActivity.selectedpostions.add(position);
                    }
                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("AppIconPosition", position);
                    editor.commit();
                    AppFunctionDialog(appListData.get(position).appPackageName, appListData.get(position).apkName);
                }
            }
        }));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, final int position) {
                view.findViewById(R.id.selectedItems).setVisibility(View.VISIBLE);
                AppManagerActivity.selectedpostions.add(position);
                Menu menu = AppManagerActivity.menu;
                menu.findItem(R.id.action_move_all).setEnabled(false);
                menu.findItem(R.id.action_move_selected).setEnabled(true);
            }
        }));

        if (appListData.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.ic_internal_storage);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Sorted before the adapter gets the list, so screen positions are list indexes.
            SortingAction();
            AppManagerActivity.tabLayout.setBadgeText(0, String.valueOf(appListData.size()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new MovableAppAdapter(getContext(), appListData));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        return view;
    }

    /**
     * The actions of R.array.movable_dialog_data, as SDCardAppFragment offers them.
     */
    private void AppFunctionDialog(final String appPackage, final String appName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(appName);
        final String[] appsFunction = getResources().getStringArray(R.array.movable_dialog_data);

        builder.setItems(appsFunction, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int option) {
                String itemName = Arrays.asList(appsFunction).get(option);
                if (itemName.equals(getString(R.string.move_app))) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("MoveType", "Single");
                    editor.putString("AppFrom", "Movable");
                    editor.commit();
                    startActivity(new Intent(getContext(), MoveAppActivity.class));
                } else if (itemName.equals(getString(R.string.open_app))) {
                    startActivity(getContext().getPackageManager().getLaunchIntentForPackage(appPackage));
                } else if (itemName.equals(getString(R.string.info_app))) {
                    try {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + appPackage));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                    }
                } else if (itemName.equals(getString(R.string.play_store))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                } else if (itemName.equals(getString(R.string.uninstall_app))) {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + appPackage));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (itemName.equals(getString(R.string.reco_friends))) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "Hi,\n\nI found an interesting app " + appName + "\n\nClick on the following URL to Download it from Google Store: https://play.google.com/store/apps/details?id=" + appPackage + " \n\n- Sx Video Player Gallery & AppManager.");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app)));
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_more).setVisible(true);
        menu.findItem(R.id.action_move_all).setEnabled(appListData.size() > 0);
    }

    /**
     * Sorts this list by "SortType" with SDCardAppFragment's comparators, in the same six orders.
     */
    @Override
    public void SortingAction() {
        switch (preferences.getInt("SortType", 0)) {
            case 0:
                Collections.sort(appListData, new appNameComparator());
                break;
            case 1:
                Collections.sort(appListData, new appNameReverseComparator());
                break;
            case 2:
                Collections.sort(appListData, new appSizeComparator());
                break;
            case 3:
                Collections.sort(appListData, new appSizeReverseComparator());
                break;
            case 4:
                Collections.sort(appListData, new appLastUpdateComparator());
                break;
            case 5:
                Collections.sort(appListData, new appLastUpdateReverseComparator());
                break;
        }
    }
}
