/*
 * Shows quote images, one row per TemplateData, each loaded from a remote address into a Fresco
 * SimpleDraweeView. Only the image name comes from the item; the base address comes from
 * ServiceURL. The rows have no click handling.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hd.player.video.videoplayer.R;

import java.util.ArrayList;

import model.TemplateData;

import util.ServiceURL;

public class QuotesListAdapter extends RecyclerView.Adapter<QuotesListAdapter.MyViewHolder> {

    private ArrayList<TemplateData> cateList;
    Context context;

    public QuotesListAdapter(Context context,ArrayList<TemplateData> cateList) {
        this.cateList = cateList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * SimpleDraweeView fetches, decodes and caches the image itself once it is given a URI, so
         * binding only has to supply the address.
         */
        public SimpleDraweeView iv_template_image;

        public MyViewHolder(View view) {
            super(view);
            iv_template_image = view.findViewById(R.id.iv_template_image);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quotes_list_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The image address is the ServiceURL image base with the item's image name appended as is.
        // The name is not escaped, so it must already be valid in a URL.
        Uri uri = Uri.parse(ServiceURL.Quotes_Image+cateList.get(position).gettImage());
        // Giving a reused row a new URI replaces the request made for its previous item.
        holder.iv_template_image.setImageURI(uri);
    }

    @Override
    public int getItemCount() {
        // The count is read live from cateList.
        return cateList.size();
    }
}
