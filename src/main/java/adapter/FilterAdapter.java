/*
 * Adapts a list of FilterType values for an ArrayAdapter-backed view, showing each value's name()
 * in a one-label row. getView reuses a recycled row when it is given one and keeps the row's
 * TextView in a ViewHolder tag. whiteMode switches to the white-text row layout for rows inflated
 * after it is called.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hd.player.video.videoplayer.R;

import java.util.List;

import model.FilterType;

public class FilterAdapter extends ArrayAdapter<FilterType> {
    private final Context context;
    private final List<FilterType> values;
    private boolean isWhite=false;

    /**
     * notUsed only reaches the superclass; getView inflates its own layouts.
     */
    public FilterAdapter(Context context, int notUsed, List<FilterType> values) {
        super(context, notUsed, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen only when a row is first inflated. whiteMode must therefore be
            // called before rows are requested, or rows already made keep the plain layout.
            if(isWhite)
                view = inflater.inflate(R.layout.row_white_text, null);
            else
                view = inflater.inflate(R.layout.row_text, null);
            ViewHolder holder = new ViewHolder();
            holder.text = view.findViewById(R.id.label);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.text.setText(values.get(position).name());
        return view;
    }


    /**
     * Returns this so it can be chained onto the constructor.
     */
    public FilterAdapter whiteMode(){
        isWhite=true;
        return this;
    }

    static class ViewHolder {
        public TextView text;
    }
}
