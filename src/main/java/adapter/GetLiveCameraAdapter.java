/*
 * Shows AppVideoData rows with a thumbnail bitmap, title, size, length and resolution, and
 * attaches no click handling. RecyclerView inflates get_list_camera_adapter rows in
 * onCreateViewHolder and fills each one in onBindViewHolder from the constructor's list.
 * getItemCount returns the size of that list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.player.video.videoplayer.R;

import java.util.ArrayList;

import model.AppVideoData;

public class GetLiveCameraAdapter extends RecyclerView.Adapter<GetLiveCameraAdapter.MyViewHolder> {

    /**
     * The caller's list held by reference; its changes appear only after a notify call.
     */
    private ArrayList<AppVideoData> videoList;
    Context context;
    String path;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoImage;
        public TextView videoTitle;
        public TextView videoSize;
        public TextView videoLength;
        public TextView videoResolution;
        public RelativeLayout videoLayout;
        public MyViewHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.videoImage);
            videoTitle = view.findViewById(R.id.videoTitle);
            videoSize= view.findViewById(R.id.videoSize);
            videoLength= view.findViewById(R.id.videoLength);
            videoResolution= view.findViewById(R.id.videoResolution);
            videoLayout= view.findViewById(R.id.videoLayout);

        }
    }

    public GetLiveCameraAdapter(Context context, ArrayList<AppVideoData> moviesList,String path) {
        this.videoList = moviesList;
        this.context=context;
        this.path=path;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_list_camera_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AppVideoData item = videoList.get(position);
        // Sets the bitmap already stored in the item, unlike the Glide file loads in the other
        // video adapters, so the image shows exactly as the model holds it.
        holder.videoImage.setImageBitmap(item.getVideoThumb());
        // The four text fields are set as the model supplies them, with no formatting here.
        holder.videoTitle.setText(item.getVideoPath());
        holder.videoSize.setText(item.getVideoSize());
        holder.videoLength.setText(item.getVideoLength());
        holder.videoResolution.setText(item.getVideoResolution());


    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
