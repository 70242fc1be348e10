/*
 * Shows installed apps as rows of name, icon and formatted size, one row per AppManagerDataNew
 * entry, using the custom_app_manager_activity row layout. The list is held by reference, so
 * changes the caller makes to it appear only after a notify call. SDCardAppAdapter uses the same
 * layout and binding.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.player.video.videoplayer.R;

import java.util.ArrayList;

import model.AppManagerDataNew;

import util.AppSize;
import util.ImageUtil;

public class PhoneOnlyAppAdapter extends RecyclerView.Adapter<PhoneOnlyAppAdapter.MyViewHolder> {

    ArrayList<AppManagerDataNew> appStrucutreList;
    Context context;

    public PhoneOnlyAppAdapter(Context context, ArrayList<AppManagerDataNew> appStrucutreList) {
        this.appStrucutreList = appStrucutreList;
        this.context = context;
    }

    /**
     * Row views are looked up once when a row is inflated, so binding does not search the view
     * tree again. cardView is found but not set during binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtAppName, txtAppSize;
        protected ImageView imgAppIcon;
        protected CardView cardView;

        public MyViewHolder(View view) {

            super(view);

            txtAppName = view.findViewById(R.id.txtAppName);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
            txtAppSize = view.findViewById(R.id.txtAppSize);

            cardView = view.findViewById(R.id.cardView);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_app_manager_activity, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // position indexes the caller's list, which must still hold at least position+1 entries
        // when this row binds.
        final AppManagerDataNew amdn = appStrucutreList.get(position);

        holder.txtAppName.setText(amdn.apkName);

        // The icon is stored as a string and decoded back into a bitmap on every bind. appIcon
        // must not be null.
        holder.imgAppIcon.setImageBitmap(ImageUtil.convert(amdn.appIcon));

        // appSizedou is the raw numeric size. AppSize.sizeString turns it into the text shown.
        holder.txtAppSize.setText(AppSize.sizeString(amdn.appSizedou));

    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so an empty list shows no rows.
        return appStrucutreList.size();
    }

}
