/*
 * Lists audio fragment entries, each row showing its time as hours-minutes-seconds text and its
 * string, with a delete icon that reports the row's index and entity to the listener passed to the
 * constructor.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;
import android.view.View;

import com.sollevik.edit.R;
import com.sollevik.edit.entitys.AudioFragmentEntity;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class AudioFragmentAdapter extends BaseRecylerAdapter<AudioFragmentEntity> {

    private com.viterbi.common.baseUi.baseAdapter.OnItemClickListener onClick;

    public AudioFragmentAdapter(Context context, List<AudioFragmentEntity> list, int layoutId, com.viterbi.common.baseUi.baseAdapter.OnItemClickListener onClick) {
        super(context, list, layoutId);
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {

        // getTime is treated as milliseconds and turned into display text by VTBStringUtils.
        holder.setText(R.id.tv_time, VTBStringUtils.millisecondsConvertToHMS(mDatas.get(position).getTime()));
        holder.setText(R.id.tv_str, mDatas.get(position).getStr());

        // The handler keeps the position from bind time but reads the entity from mDatas at click
        // time. With a null listener the tap does nothing.
        holder.getImageView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    onClick.baseOnClick(view, position, mDatas.get(position));
                }
            }
        });
    }

}
