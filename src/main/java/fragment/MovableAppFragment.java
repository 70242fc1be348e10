package fragment;

import adapter.MovableAppAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.AppManagerDataNew;

import util.ReloadApp;

/**
 * Tab 0: the movable apps, listed as SDCardAppFragment lists the SD card ones, with the same
 * selection, action dialog and sorting.
 */
public class MovableAppFragment extends SDCardAppFragment {

    @Override
    ArrayList<AppManagerDataNew> tabList() {
        return ReloadApp.movableAppListData;
    }

    @Override
    int tabIndex() {
        return 0;
    }

    @Override
    String appFrom() {
        return "Movable";
    }

    @Override
    RecyclerView.Adapter tabAdapter() {
        return new MovableAppAdapter(getContext(), appListData);
    }
}
