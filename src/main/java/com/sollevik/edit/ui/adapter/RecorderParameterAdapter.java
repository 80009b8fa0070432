/*
 * Renders a list of named options and highlights the one whose value equals the stored key. The
 * matching row gets the green-line background and the colorEFD364 text colour, and every other row
 * gets the grey-line background with colorGrey999 text. The host changes the highlight by calling
 * setKey and then rebinding the rows, and getKey reads back the current choice.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.sollevik.edit.R;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class RecorderParameterAdapter extends BaseRecylerAdapter<OptionItem> {
    private Context context;

    // value of the currently selected option
    private String key;

    public RecorderParameterAdapter(Context context, List<OptionItem> list, int laoutId) {
        super(context, list, laoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {

        holder.setText(R.id.tv_name,mDatas.get(position).getName());

        // With key null or empty no option is highlighted, not even one whose value is also empty.
        // The match uses equals, so it is exact and case-sensitive.
        if(!StringUtils.isEmpty(key)&&key.equals(mDatas.get(position).getValue())){
            holder.getView(R.id.con_se).setBackgroundResource(R.drawable.vba_shape_bg_line_green_14);
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.colorEFD364));
        }else{
            holder.getView(R.id.con_se).setBackgroundResource(R.drawable.vba_shape_bg_line_grey_14);
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.colorGrey999));
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
