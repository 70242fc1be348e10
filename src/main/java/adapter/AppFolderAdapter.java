/*
 * Lists folders, one AppFolderData per row, showing the folder name and how many video entries it
 * holds. RecyclerView inflates app_folder_adapter rows through onCreateViewHolder and fills them
 * in onBindViewHolder from the list passed to the constructor. getItemCount returns the size of
 * that list.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.player.video.videoplayer.R;

import java.util.ArrayList;

import model.AppFolderData;

public class AppFolderAdapter extends RecyclerView.Adapter<AppFolderAdapter.MyViewHolder> {

    /**
     * The caller's list itself, not a copy; edits to it need a notify call before they appear.
     */
    private ArrayList<AppFolderData> videoList;
    Context context;
    SharedPreferences prefs;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtVideoFolderName;
        public TextView txtVideoFolderCount;
        public RelativeLayout folderLayout;

        public MyViewHolder(View view) {
            super(view);
            txtVideoFolderName = view.findViewById(R.id.txtVideoFolderName);
            txtVideoFolderCount= view.findViewById(R.id.txtVideoFolderCount);
            folderLayout= view.findViewById(R.id.folderLayout);

        }
    }

    public AppFolderAdapter(Context context, ArrayList<AppFolderData> moviesList) {
        this.videoList = moviesList;
        this.context=context;
        prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_folder_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        AppFolderData item = videoList.get(position);
        holder.txtVideoFolderName.setText(item.getvVideoFolder());
        // The count is the size of the folder's file-name list, so three entries read "3 videos".
        // The word is fixed, so one entry reads "1 videos".
        holder.txtVideoFolderCount.setText(item.getvVideoFileName().size()+" videos");

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
