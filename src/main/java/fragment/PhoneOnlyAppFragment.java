/*
 * Shows the phone-only tab's apps as a three-column grid, with an optional banner ad and a per-app
 * action dialog. onCreateView takes the shared ReloadApp.phoneOnlyAppListData list and sorts it in
 * place through SortingAction and one of six comparators, chosen by the SortType preference. It
 * then sets the tab-2 badge to the list's size and binds PhoneOnlyAppAdapter to the list. A tap
 * stores the position under AppIconPosition and opens AppFunctionDialog, where the chosen label
 * decides which system intent starts.
 */
package fragment;

import adapter.PhoneOnlyAppAdapter;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hd.player.video.videoplayer.AppManagerActivity;
import com.hd.player.video.videoplayer.R;

import connection.ConnectionDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import model.AppManagerDataNew;

import util.RecyclerItemClickListener;
import util.ReloadApp;

public class PhoneOnlyAppFragment extends Fragment {

    /**
     * Replaced in onCreateView by the ReloadApp list itself, not a copy, so sorting here reorders
     * the list that every other reader of ReloadApp.phoneOnlyAppListData sees.
     */
    public ArrayList<AppManagerDataNew> appListData = new ArrayList<>();
    /**
     * Stays null when the list is empty, because it is only built in the non-empty branch of
     * onCreateView.
     */
    public PhoneOnlyAppAdapter adapter;
    TextView txtNoData;
    ImageView img;
    RecyclerView recyclerView;
    SharedPreferences preferences;
    private GridLayoutManager lLayout;
    AppManagerDataNew appManager;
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
        View view = inflater.inflate(R.layout.app_manager_fragment, container, false);
        // A ReloadApp is constructed before its static list is read, and the new object is not
        // kept.
        new ReloadApp();
        appListData = ReloadApp.phoneOnlyAppListData;
        setHasOptionsMenu(true);

        // Default preferences hold SortType, which SortingAction reads, and AppIconPosition, which
        // each tap writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        txtNoData = view.findViewById(R.id.txtNoData);
        img = view.findViewById(R.id.img);
        recyclerView = view.findViewById(R.id.recyclerView);
        adLayout = view.findViewById(R.id.adLayout);

        cd = new ConnectionDetector(getContext());
        isInternetPresent = cd.isConnectingToInternet();
        // With no connection the ad area is hidden and no ad is requested.
        if (isInternetPresent) {
            BannerAd(view);
        } else {
            adLayout.setVisibility(View.GONE);
        }


        // position indexes the sorted appListData, which matches the row order because the adapter
        // is built over that same list after sorting.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("AppIconPosition", position);
                // commit writes synchronously, so the position is stored before the dialog opens.
                editor.commit();

                appName = appListData.get(position).apkName;
                appPackage = appListData.get(position).appPackageName;
                AppFunctionDialog(appPackage, appName);

            }
        }));

        // An empty list shows the internal-storage placeholder and hides the grid; no adapter,
        // layout manager or badge is set up.
        if (appListData.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.ic_internal_storage);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Sorting has to come before the adapter is built so rows appear in the chosen order.
            SortingAction();
            // Tab index 2 gets the count as text; with 37 apps the badge reads 37.
            AppManagerActivity.tabLayout.setBadgeText(2,String.valueOf(appListData.size()));
            adapter = new PhoneOnlyAppAdapter(getContext(), appListData);
            adapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // This grid manager replaces the linear one set just above, so the list shows three
            // items per row.
            this.lLayout = new GridLayoutManager(getContext(), 3);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(lLayout);
        }

        return view;
    }

    /**
     * The dialog title is the app name and its items come from phone_dialog_data; each choice is
     * matched by label text against string resources, so a label equal to none of them does
     * nothing.
     */
    private void AppFunctionDialog(final String appPackage, final String appName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(appName);
        final String[] appsFunction = getResources().getStringArray(R.array.phone_dialog_data);

        builder.setItems(appsFunction, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int option) {
                String itemName = Arrays.asList(appsFunction).get(option);
                if (itemName.equals(getString(R.string.open_app))) {
                    // An app without a launcher activity, or one removed since the list was made,
                    // has no launch intent, and nothing is started.
                    Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(appPackage);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }

                } else if (itemName.equals(getString(R.string.info_app))) {
                    // If no activity handles the per-app details screen, the general application
                    // list in settings opens instead.
                    try {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + appPackage));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(i);
                    }
                } else if (itemName.equals(getString(R.string.play_store))) {
                    // Opens the store page for the package in whatever handles the https link;
                    // this call has no fallback if nothing does.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                    startActivity(i);
                } else if (itemName.equals(getString(R.string.uninstall_app))) {
                    // ACTION_DELETE on a package: URI asks the system to uninstall that app,
                    // started in a new task.
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + appPackage));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (itemName.equals(getString(R.string.reco_friends))) {
                    // Shares a plain-text message naming the app and its store link, through a
                    // chooser titled with share_app.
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
        // On this tab only the more action is shown; both move actions are hidden.
        menu.findItem(R.id.action_more).setVisible(true);
        menu.findItem(R.id.action_move_all).setVisible(false);
        menu.findItem(R.id.action_move_selected).setVisible(false);

    }

    /**
     * Sorts appListData in place by SortType: 0 and 1 by name, 2 and 3 by size, 4 and 5 by last
     * update, each pair ascending then descending. Any other value leaves the order as it is. For
     * example, SortType 3 puts the largest appSizedou first.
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

    /**
     * Case-insensitive name order, so apple sorts before Banana; a null apkName on either side
     * throws NullPointerException.
     */
    class appNameComparator implements Comparator<AppManagerDataNew> {

        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg0.apkName.compareToIgnoreCase(arg1.apkName);
        }

    }

    /**
     * Swapping the arguments reverses the name order, so Banana sorts before apple.
     */
    class appNameReverseComparator implements Comparator<AppManagerDataNew> {

        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg1.apkName.compareToIgnoreCase(arg0.apkName);
        }
    }

    /**
     * Double.compare gives a total order: equal sizes return 0 and a NaN size sorts after every
     * number.
     */
    class appSizeComparator implements Comparator<AppManagerDataNew> {
        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return Double.compare(arg0.appSizedou, arg1.appSizedou);
        }
    }

    /**
     * Arguments are swapped so the largest size comes first.
     */
    class appSizeReverseComparator implements Comparator<AppManagerDataNew> {
        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return Double.compare(arg1.appSizedou, arg0.appSizedou);
        }
    }

    /**
     * Returns -1, 0 or 1 by lastUpdateApp so the smallest value comes first.
     */
    class appLastUpdateComparator implements Comparator<AppManagerDataNew> {

        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg0.lastUpdateApp < arg1.lastUpdateApp ? -1 : arg0.lastUpdateApp == arg1.lastUpdateApp ? 0 : 1;
        }
    }


    /**
     * Same test with the arguments swapped, so the largest lastUpdateApp comes first.
     */
    class appLastUpdateReverseComparator implements Comparator<AppManagerDataNew> {
        public int compare(AppManagerDataNew arg0, AppManagerDataNew arg1) {
            return arg1.lastUpdateApp < arg0.lastUpdateApp ? -1 : arg1.lastUpdateApp == arg0.lastUpdateApp ? 0 : 1;
        }
    }
    
    /**
     * Builds a 50dp-high com.facebook.ads banner with the placement id from banner_ad_audience,
     * adds it to banner_container inside the inflated view and starts loading it. It is called
     * only when a connection was detected.
     */
    private void BannerAd(View view) {
        AdView adView = new AdView(getContext(), getString(R.string.banner_ad_audience), AdSize.BANNER_HEIGHT_50);
        LinearLayout adCont = view.findViewById (R.id.banner_container);
        adCont.addView(adView);
        adView.loadAd();
    }

}
