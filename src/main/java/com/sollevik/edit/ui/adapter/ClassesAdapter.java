/*
 * Draws string labels as tabs. The row at index position, starting at 0, gets white text on the
 * selected background, and all others get dark text on an outlined background. setPosition moves
 * the selection and redraws every row.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sollevik.edit.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class ClassesAdapter extends BaseRecylerAdapter<String> {
    private int position = 0;
    private Context context;

    public ClassesAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // Both branches set the text color and the background, because recycled rows would
        // otherwise keep the previous row's style.
        if (this.position == position) {
            ((TextView) holder.getView(R.id.tv_type)).setTextColor(Color.parseColor("#ffffff"));
            holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.vba_shape_bg_classes_item_selected);
        } else {
            ((TextView) holder.getView(R.id.tv_type)).setTextColor(Color.parseColor("#1F1F1D"));
            holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.vba_shape_bg_line_black_26);
        }
        holder.setText(R.id.tv_type, mDatas.get(position));
    }

    public void setPosition(int position) {
        this.position = position;
        // A full refresh redraws both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }
}
