/*
 * Shows the SD card tab's apps as a three-column grid, with an optional banner ad, a per-app
 * action dialog and a multi-select mode shared with AppManagerActivity. onCreateView takes the
 * list from tabList, sorts it in place via SortingAction, sets the badge at tabIndex and binds the
 * adapter from tabAdapter; these hooks and appFrom carry the tab-specific values. A long press
 * adds a position to the static AppManagerActivity.selectedpostions and switches the activity menu
 * to move selected. While that collection is non-empty, taps toggle selection; otherwise a tap
 * opens AppFunctionDialog, whose Move choice stores MoveType and AppFrom before starting
 * MoveAppActivity.
 */
package fragment;

import adapter.SDCardAppAdapter;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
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

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.Comparator;
import java.util.List;

import model.AppManagerDataNew;

import util.RecyclerItemClickListener;
import util.RecyclerTouchListener;
import util.ReloadApp;

public class SDCardAppFragment extends Fragment {
    /**
     * Reassigned to this tab's ReloadApp list (tabList) on each onCreateView, and sorting reorders
     * that same object. Each instance has its own, as MovableAppFragment's tab shows beside this one.
     */
    public ArrayList<AppManagerDataNew> appListData = new ArrayList<>();
    /**
     * Built by tabAdapter only when the list is non-empty; otherwise it stays null.
     */
    public SDCardAppAdapter adapter;
    TextView txtNoData;
    ImageView img;
    RecyclerView recyclerView;
    SharedPreferences preferences;
    private GridLayoutManager lLayout;
    AppManagerDataNew appManager;
    /**
     * Raw list of launcher activities, filled in onCreateView from queryIntentActivities.
     */
    List appPackageList;
    String appPackage, appName;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    RelativeLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ReloadApp is constructed before tabList reads the list, and the new object is not
        // kept.
        new ReloadApp();
        View view = inflater.inflate(R.layout.app_manager_fragment, container, false);
        // The list object is shared, not copied, so the sorting below reorders it for all its
        // readers.
        appListData = tabList();
        setHasOptionsMenu(true);

        recyclerView = view.findViewById(R.id.recyclerView);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        txtNoData = view.findViewById(R.id.txtNoData);
        img = view.findViewById(R.id.img);
        adLayout = view.findViewById(R.id.adLayout);

        cd = new ConnectionDetector(getContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            BannerAd(view);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        // Taps work in two modes, chosen by whether AppManagerActivity.selectedpostions holds
        // anything: selection mode toggles the tapped item, and normal mode opens the action
        // dialog.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (AppManagerActivity.selectedpostions.size() > 0) {
                    appManager = appListData.get(position);
                    final RelativeLayout onclickControlView = view.findViewById(R.id.selectedItems);
                    // Boxing the position makes contains and remove match the element equal to it;
                    // on a List, remove with a plain int would treat it as an index instead.
                    if (AppManagerActivity.selectedpostions.contains(new Integer(position))) {
                        // The selectedItems overlay on the tapped row shows whether the row is
                        // selected.
                        onclickControlView.setVisibility(View.GONE);
                        AppManagerActivity.selectedpostions.remove(new Integer(position));
                        // Removing the last selection leaves selection mode: move all is enabled
                        // again and move selected is disabled, the reverse of what a long press
                        // sets.
                        if (AppManagerActivity.selectedpostions.size() == 0) {
                            Menu menu = AppManagerActivity.menu;
                            menu.findItem(R.id.action_move_all).setEnabled(true);
                            menu.findItem(R.id.action_move_selected).setEnabled(false);
                        }
                        appListData.set(position, appManager);

                    } else {
                        onclickControlView.setVisibility(View.VISIBLE);
                        AppManagerActivity.selectedpostions.add(position);
                        appListData.set(position, appManager);

                    }

                } else {
                    // Normal mode: the position in the sorted list is committed under
                    // AppIconPosition before the dialog opens.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("AppIconPosition", position);
                    editor.commit();
                    appName = appListData.get(position).apkName;
                    appPackage = appListData.get(position).appPackageName;
                    AppFunctionDialog(appPackage, appName);
                }
            }

        }));

        // The single-tap hook is empty, so taps are handled only by the listener above; a long
        // press starts or extends a selection.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, final int position) {
                appManager = appListData.get(position);
                RelativeLayout onclickControlView = view.findViewById(R.id.selectedItems);
                onclickControlView.setVisibility(View.VISIBLE);
                // After this, selectedpostions is non-empty, so the next tap toggles selection
                // instead of opening the dialog.
                AppManagerActivity.selectedpostions.add(position);
                appListData.set(position, appManager);

                // Reads the menu that AppManagerActivity holds statically, so the activity has to
                // have built it before a long press arrives.
                Menu menu = AppManagerActivity.menu;
                menu.findItem(R.id.action_move_all).setEnabled(false);
                menu.findItem(R.id.action_move_selected).setEnabled(true);

            }
        }));

        // Asks the package manager for every activity that answers MAIN with the LAUNCHER
        // category.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        appPackageList = getContext().getPackageManager().queryIntentActivities(intent, 0);

        // An empty list shows the external-storage placeholder and hides the grid; no adapter,
        // layout manager or badge is set up.
        if (appListData.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.ic_external_storage);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Sorting happens before tabAdapter builds the adapter, so rows follow the chosen
            // order and tap positions index the same sorted list.
            SortingAction();
            // The tab (1 for the SD card apps) gets the app count as its badge.
            AppManagerActivity.tabLayout.setBadgeText(tabIndex(),String.valueOf(appListData.size()));
            RecyclerView.Adapter adapter = tabAdapter();
            adapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Replaces the linear manager set just above, so a three-column grid is what shows.
            this.lLayout = new GridLayoutManager(getContext(), 3);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(lLayout);
        }
        return view;
    }

    /**
     * This tab's list, badge index, "AppFrom" name and adapter; MovableAppFragment gives its own.
     */
    ArrayList<AppManagerDataNew> tabList() {
        return ReloadApp.sdCardAppListData;
    }

    /**
     * Badge position in AppManagerActivity.tabLayout.
     */
    int tabIndex() {
        return 1;
    }

    /**
     * Stored under AppFrom when Move is chosen in the dialog.
     */
    String appFrom() {
        return "SDcard";
    }

    /**
     * Needs appListData already assigned and sorted, since the adapter wraps that list; it also
     * keeps the adapter in the public field.
     */
    RecyclerView.Adapter tabAdapter() {
        adapter = new SDCardAppAdapter(getContext(), appListData);
        return adapter;
    }

    /**
     * Labels come from movable_dialog_data; the chosen one is matched by text against string
     * resources, so a label equal to none of them does nothing.
     */
    private void AppFunctionDialog(final String appPackage, final String appName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(appName);
        final String[] appsFunction = getResources().getStringArray(R.array.movable_dialog_data);

        builder.setItems(appsFunction, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int option) {
                String itemName = Arrays.asList(appsFunction).get(option);
                if (itemName.equals(getString(R.string.move_app))) {
                    // commit writes synchronously, so MoveType Single and this tab's AppFrom value
                    // are stored before MoveAppActivity starts. The app's position was already
                    // committed as AppIconPosition on the tap.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    editor.putString("MoveType", "Single");
                    editor.putString("AppFrom", appFrom());
                    editor.commit();
                    Intent intent = new Intent(getContext(), MoveAppActivity.class);
                    startActivity(intent);
                } else if (itemName.equals(getString(R.string.open_app))) {
                    // An app without a launcher activity, or one removed since the list was made,
                    // has no launch intent, and nothing is started.
                    Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(appPackage);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }

                } else if (itemName.equals(getString(R.string.info_app))) {
                    // Falls back to the general application list when nothing handles the per-app
                    // details screen.
                    try {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + appPackage));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(i);
                    }
                } else if (itemName.equals(getString(R.string.play_store))) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                    startActivity(i);
                } else if (itemName.equals(getString(R.string.uninstall_app))) {
                    // Uninstall request for the package, launched in a new task.
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + appPackage));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (itemName.equals(getString(R.string.reco_friends))) {
                    // Plain-text share of the app name and store link, through a chooser titled
                    // with share_app.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "Hi,\n\nI found an interesting app " + appName + "\n\nClick on the following URL to Download it from Google Store: https://play.google.com/store/apps/details?id=" + appPackage + " \n\n- Sx Video Player Gallery & AppManager.");
                    startActivity(Intent.createChooser(shareIntent, getContext().getResources().getString(R.string.share_app)));
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_more).setVisible(true);
        // appListData starts as an empty list, so this check never meets null. An empty tab
        // disables move all; otherwise move all is made visible.
        if (appListData.size() == 0) {
            menu.findItem(R.id.action_move_all).setEnabled(false);
        } else {
            menu.findItem(R.id.action_move_all).setVisible(true);
        }
    }

    /**
     * Sorts appListData in place by SortType: 0 and 1 by name, 2 and 3 by size, 4 and 5 by last
     * update, each ascending then descending. Other values keep the current order. SortType 0 puts
     * apple before Banana, since names compare without case.
     */
    public void SortingAction() {
        int sortType = preferences.getInt("SortType", 0);
        switch (sortType) {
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

    class appNameComparator implements Comparator<AppManagerDataNew> {

        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg0.apkName.compareToIgnoreCase(arg1.apkName);
        }

    }

    class appNameReverseComparator implements Comparator<AppManagerDataNew> {

        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg1.apkName.compareToIgnoreCase(arg0.apkName);
        }
    }

    /**
     * Double.compare returns 0 on equal sizes and orders a NaN size after every number; the
     * reverse class swaps the arguments.
     */
    class appSizeComparator implements Comparator<AppManagerDataNew> {
        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return Double.compare(arg0.appSizedou, arg1.appSizedou);
        }
    }

    class appSizeReverseComparator implements Comparator<AppManagerDataNew> {
        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return Double.compare(arg1.appSizedou, arg0.appSizedou);
        }
    }

    /**
     * Yields -1, 0 or 1 on lastUpdateApp, smallest first, and the reverse class swaps the
     * arguments. RequiresApi only marks the method for lint checks.
     */
    class appLastUpdateComparator implements Comparator<AppManagerDataNew> {
        @RequiresApi(api = Build.VERSION_CODES.M)
        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg0.lastUpdateApp < arg1.lastUpdateApp ? -1 : arg0.lastUpdateApp == arg1.lastUpdateApp ? 0 : 1;
        }
    }


    class appLastUpdateReverseComparator implements Comparator<AppManagerDataNew> {
        @RequiresApi(api = Build.VERSION_CODES.M)
        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg1.lastUpdateApp < arg0.lastUpdateApp ? -1 : arg1.lastUpdateApp == arg0.lastUpdateApp ? 0 : 1;
        }
    }

    /**
     * Adds a 50dp com.facebook.ads banner, with the placement id from banner_ad_audience, to
     * banner_container and starts loading it. It is called only when a connection was detected;
     * otherwise adLayout is hidden.
     */
    private void BannerAd(View view) {
        AdView adView = new AdView(getContext(), getString(R.string.banner_ad_audience), AdSize.BANNER_HEIGHT_50);
        LinearLayout adCont = view.findViewById (R.id.banner_container);
        adCont.addView(adView);
        adView.loadAd();
    }

}
