/*
 * Shows saved status images as cards loaded with Glide, and opens ShowScreenSaverImageActivity for
 * the tapped card, passing that card's list index under "Position". The list is typed as Object,
 * but every element is cast to DailySaverData when its row binds.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hd.player.video.videoplayer.R;
import com.hd.player.video.videoplayer.ShowScreenSaverImageActivity;

import java.util.ArrayList;

import model.DailySaverData;

public class StatusImageSaverAdapter extends RecyclerView.Adapter<StatusImageSaverAdapter.MyViewHolder> {

    private Context context;
    /**
     * Elements must be DailySaverData; any other type throws ClassCastException when its row
     * binds.
     */
    private ArrayList<Object> filesList;


    public StatusImageSaverAdapter(Context context, ArrayList<Object> filesList) {
        this.context = context;
        this.filesList = filesList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_image_saver_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        DailySaverData model = (DailySaverData) filesList.get(position);
        // Glide ties the load to the context's lifecycle. Because the target is the holder's
        // ImageView, it cancels the earlier load when a reused row is bound again.
        Glide.with(context).load(model.getUri()).into(holder.iv_image_status);

       holder.card_layout.setOnClickListener(v -> {
           Intent intent = new Intent(context,ShowScreenSaverImageActivity.class);
           // The index sent is the position captured when this row was bound, and no image address
           // goes with it.
           intent.putExtra("Position",position);
           context.startActivity(intent);
       });
    }

    @Override
    public int getItemCount()
    {
        // An empty list yields no cards.
        return filesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image_status;
        CardView card_layout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);



            iv_image_status = itemView.findViewById(R.id.iv_image_status);
            card_layout = itemView.findViewById(R.id.card_layout);


        }
    }

}
