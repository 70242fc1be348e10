/*
 * Shows VideoItem rows, each with a Glide thumbnail and a width*height label, and opens
 * PlayVideoLayout for the tapped video. RecyclerView calls onCreateViewHolder to inflate
 * all_videos_adapter rows. It then calls onBindViewHolder to fill a row from the item at its
 * position, and getItemCount reports the list size. The which string given to the constructor is
 * passed on unchanged as the player's "Which" extra.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hd.player.video.videoplayer.PlayVideoLayout;
import com.hd.player.video.videoplayer.R;

import java.util.List;

import model.VideoItem;

public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.MyViewHolder> {

    /**
     * The caller's list held by reference, not copied, so its later edits appear only after a
     * notify call.
     */
    private List<VideoItem> videoList;
    Context context;
    String which;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_video_image;
        public TextView tv_resolution;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            iv_video_image = view.findViewById(R.id.iv_video_image);
            tv_resolution = view.findViewById(R.id.tv_resolution);
            cardView = view.findViewById(R.id.cardView);

        }
    }

    SharedPreferences prefs;
    public AllVideosAdapter(Context context, List<VideoItem> moviesList,String which) {
        this.videoList = moviesList;
        this.context=context;
        this.which=which;
        prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_videos_adapter, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VideoItem item = videoList.get(position);
        // Glide loads the file at the item's path scaled to 300 by 300 and center-cropped, so a
        // frame of any shape fills the square thumbnail.
        Glide.with(context).load(item.getPath()).apply(new RequestOptions().override(300, 300).centerCrop()).into(holder.iv_video_image);
        // Reads for example "1920*1080" for width 1920 and height 1080.
        holder.tv_resolution.setText(item.getWidth()+"*"+item.getHeight());
        // The listener captures item rather than position, so a tap plays the video this row was
        // bound to.
        holder.cardView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayVideoLayout.class);
            intent.putExtra("Path",item.getPath());
            intent.putExtra("Which",which);
            // Needed because context need not be an Activity, and Android requires a new-task flag
            // to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
