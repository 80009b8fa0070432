/*
 * Binds each OptionItem's name into tv_name of a recycled row and marks that view selected when
 * its id equals the id of the item last given to setSelected, so a selector on tv_name can style
 * the chosen row.
 */
package com.sollevik.edit.widget.pop;

import android.content.Context;

import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class SingleSelectedAdapter extends BaseRecylerAdapter<OptionItem> {

    private Context context;
    private OptionItem selectedEntity;

    public SingleSelectedAdapter(Context context, List<OptionItem> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        if (selectedEntity != null && selectedEntity.getId().equals(mDatas.get(position).getId())) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
    }

    /**
     * Only stores the item; rows already on screen keep their state until they are bound again,
     * and null clears every highlight.
     */
    public void setSelected(OptionItem selected) {
        this.selectedEntity = selected;
    }
}
