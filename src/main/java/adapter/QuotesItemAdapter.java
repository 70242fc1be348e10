/*
 * Shows one text row per TemplateData, labelled with that item's title, using the
 * quotes_item_adapter row layout. The list is read by reference on every bind and count.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.player.video.videoplayer.R;

import java.util.ArrayList;

import model.TemplateData;

public class QuotesItemAdapter extends RecyclerView.Adapter<QuotesItemAdapter.MyViewHolder> {
    private ArrayList<TemplateData> cateList;
    Context context;

    public QuotesItemAdapter(Context context,ArrayList<TemplateData> cateList) {
        this.cateList = cateList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row has a single text view, and it receives the title.
         */
        public TextView btn_template_menu;

        public MyViewHolder(View view) {
            super(view);
            btn_template_menu = view.findViewById(R.id.btn_template_menu);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quotes_item_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Binding sets only the text and adds no listener, so nothing from an earlier item stays
        // on a reused row except what setText overwrites.
        TemplateData data = cateList.get(position);

        holder.btn_template_menu.setText(data.gettTitle());

    }

    @Override
    public int getItemCount() {
        // An empty cateList yields zero rows.
        return cateList.size();
    }
}
