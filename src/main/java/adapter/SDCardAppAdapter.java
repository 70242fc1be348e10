/*
 * Shows apps as rows of name, decoded icon and formatted size, one row per AppManagerDataNew
 * entry. It inflates the same custom_app_manager_activity layout as PhoneOnlyAppAdapter and binds
 * the same fields. The caller's list is held by reference, so changes to it need a notify call
 * before they show.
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

public class SDCardAppAdapter extends RecyclerView.Adapter<SDCardAppAdapter.MyViewHolder> {

    ArrayList<AppManagerDataNew> appStrucutreList;
    Context context;

    public SDCardAppAdapter(Context context, ArrayList<AppManagerDataNew> appStrucutreList) {
        this.appStrucutreList = appStrucutreList;
        this.context = context;
    }

    /**
     * Views are found once per inflated row and reused on each bind. cardView is looked up but not
     * touched by binding.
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
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The list must still hold an entry at position when the row binds.
        final AppManagerDataNew amdn = appStrucutreList.get(position);

        holder.txtAppName.setText(amdn.apkName);

        // The icon string is decoded into a bitmap each time the row is bound. appIcon must not be
        // null.
        holder.imgAppIcon.setImageBitmap(ImageUtil.convert(amdn.appIcon));

        // AppSize.sizeString formats the raw numeric size for display.
        holder.txtAppSize.setText(AppSize.sizeString(amdn.appSizedou));

    }

    @Override
    public int getItemCount() {

        // Zero entries give an empty list on screen.
        return appStrucutreList.size();
    }
}
