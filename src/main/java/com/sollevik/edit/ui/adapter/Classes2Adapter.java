/*
 * Draws EffectModel rows as tabs in two styles chosen by viewType. Rows of type 0 show an icon
 * with the label, and the selected one gets a blue rounded icon background and a highlight text
 * color. Other types hide the icon and draw the label as a pill with selected or normal
 * backgrounds. Field position holds the selected index, starting at 0, and setPosition moves it
 * and redraws every row.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sollevik.edit.R;
import com.sollevik.edit.entitys.EffectModel;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class Classes2Adapter extends BaseRecylerAdapter<EffectModel> {
    /**
     * Selected index. The field shares its name with the bind parameter, so convert compares
     * this.position against position.
     */
    private int position = 0;
    private Context context;

    public Classes2Adapter(Context context, List<EffectModel> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        if (mDatas.get(position).getViewType() == 0) {
            holder.getTextView(R.id.tv_type).setTextColor(this.position == position
                    ? ContextCompat.getColor(context, R.color.colorEFD364)
                    : Color.parseColor("#00284E"));

            // Rows are recycled across view types, so a pill background left from an earlier bind
            // must be cleared here.
            holder.getTextView(R.id.tv_type).setBackground(null);
            holder.getView(R.id.iv).setVisibility(View.VISIBLE);
            if (this.position == position) {
                holder.getView(R.id.iv).setBackgroundResource(R.drawable.vba_shape_bg_blue_round);
            } else {
                // Cleared explicitly so a recycled row that was selected before loses its blue
                // background.
                holder.getView(R.id.iv).setBackground(null);
            }
            holder.setImageResource(R.id.iv, mDatas.get(position).getResId());
        } else {
            holder.getTextView(R.id.tv_type).setTextColor(this.position == position
                    ? ContextCompat.getColor(context, R.color.colorWhiteFFF)
                    : Color.parseColor("#CDD2DD"));

            holder.getTextView(R.id.tv_type).setBackgroundResource(this.position == position
                    ? R.drawable.vba_shape_bg_classes_item_selected
                    : R.drawable.vba_shape_bg_classes_item_normal);
            // GONE removes the icon's space so the pill label fills the row.
            holder.getView(R.id.iv).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_type, mDatas.get(position).getName());
    }

    public void setPosition(int position) {
        this.position = position;
        // Both the old and the new selected rows need rebinding, so every row is refreshed.
        notifyDataSetChanged();
    }
}
