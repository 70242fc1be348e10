/*
 * Lists app entries from AppManagerDataNew, showing each one's name, icon and size in a
 * custom_app_manager_activity row. RecyclerView creates rows through onCreateViewHolder and fills
 * them in onBindViewHolder from the list given to the constructor. getItemCount returns that
 * list's size, and the adapter attaches no click or selection handling.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.player.video.videoplayer.R;

import java.util.ArrayList;

import model.AppManagerDataNew;

import util.AppSize;
import util.ImageUtil;

public class MovableAppAdapter extends RecyclerView.Adapter<MovableAppAdapter.MyViewHolder> {

    /**
     * The caller's list held by reference, not copied.
     */
    ArrayList<AppManagerDataNew> appStrucutreList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtAppName;
        protected ImageView imgAppIcon;
        protected TextView txtAppSize;
        public RelativeLayout selectedItems;
        protected CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            txtAppName = view.findViewById(R.id.txtAppName);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
            txtAppSize = view.findViewById(R.id.txtAppSize);
            selectedItems = view.findViewById(R.id.selectedItems);
            cardView = view.findViewById(R.id.cardView);
        }
    }

    public MovableAppAdapter(Context context, ArrayList<AppManagerDataNew> appList) {
        this.appStrucutreList = appList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_app_manager_activity, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        AppManagerDataNew appManagerDataNew = appStrucutreList.get(position);
        holder.txtAppName.setText(appManagerDataNew.apkName);
        // ImageUtil.convert turns the stored appIcon into the Bitmap set on the image view, and
        // the conversion runs again on every bind.
        holder.imgAppIcon.setImageBitmap(ImageUtil.convert(appManagerDataNew.appIcon));

        // The raw size value is formatted for display by AppSize.sizeString.
        holder.txtAppSize.setText(AppSize.sizeString(appManagerDataNew.appSizedou));
    }

    @Override
    public int getItemCount() {
        return appStrucutreList.size();
    }
}
