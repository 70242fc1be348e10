/*
 * Lists folders, one row per AppFolderData, showing each folder's name and how many video entries
 * it holds. The adapter reads the caller's list by reference on every bind and count, so after the
 * caller changes that list it must call a notify method.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.player.video.videoplayer.R;

import java.util.ArrayList;

import model.AppFolderData;

public class MoveAlertDialogAdapter extends RecyclerView.Adapter<MoveAlertDialogAdapter.MyViewHolder> {
    private ArrayList<AppFolderData> videoList;
    Context context;
    SharedPreferences prefs;

    public MoveAlertDialogAdapter(Context context,ArrayList<AppFolderData> videoList) {
        this.videoList = videoList;
        this.context = context;
        prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtVideoFolderName ,txtVideoFolderCount;

        public MyViewHolder(View view) {
            super(view);
            txtVideoFolderName = view.findViewById(R.id.txtVideoFolderName);
            txtVideoFolderCount = view.findViewById(R.id.txtVideoFolderCount);

        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.move_alert_adapter_dialog, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AppFolderData data = videoList.get(position);
        holder.txtVideoFolderName.setText(data.getvVideoFolder());
        // The count is the size of the folder's video file-name list, so getvVideoFileName must
        // not return null. A folder with three entries reads "3 videos".
        holder.txtVideoFolderCount.setText(data.getvVideoFileName().size()+" videos");
    }

    @Override
    public int getItemCount() {
        // The row count follows videoList directly, so an empty list shows no rows and a null list
        // would throw here.
        return videoList.size();
    }
}
