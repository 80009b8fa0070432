/*
 * Binds each MusicDbEntity to a list row that shows its chapter text, its formatted duration, a
 * selection marker and a downloaded marker. The host picks the selected row through setSe, and
 * convert compares each row's position with it. A row counts as downloaded when its save path is
 * non-empty, and taps on its download button reach the constructor's listener only while that path
 * is empty.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.entitys.MusicDbEntity;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class MusicDownloadAdapder extends BaseRecylerAdapter<MusicDbEntity> {
    private Context context;

    // position of the selected item, -1 when none is selected
    private int se = -1;

    private com.viterbi.common.baseUi.baseAdapter.OnItemClickListener onClick;

    public MusicDownloadAdapder(Context context, List<MusicDbEntity> list, int laoutId, com.viterbi.common.baseUi.baseAdapter.OnItemClickListener onClick) {
        super(context, list, laoutId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        holder.setText(R.id.ad_name, mDatas.get(position).getChaper());

        holder.setText(R.id.ad_duration, VTBStringUtils.durationToString(mDatas.get(position).getTime()));

        // Only the row whose position equals se gets the first image; while se is -1 no position
        // matches, so every row shows the second.
        if(se==position){
            holder.setImageResource(R.id.iv_se,R.mipmap.aa_42_20);
        }else{
            holder.setImageResource(R.id.iv_se,R.mipmap.aa_43_20);
        }

        if(StringUtils.isEmpty(mDatas.get(position).getSavePath())){
            holder.getImageView(R.id.iv_down_ok).setVisibility(View.GONE);
        }else{
            holder.getImageView(R.id.iv_down_ok).setVisibility(View.VISIBLE);
        }
        holder.getImageView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save path is read again when the tap happens, so a row that gained a path
                // after binding ignores the tap.
                if(StringUtils.isEmpty(mDatas.get(position).getSavePath())){
                    if(onClick!=null){
                        onClick.baseOnClick(v, position, mDatas.get(position));
                    }
                }
            }
        });

    }

    /**
     * Only the field changes; rows already on screen keep their old marker until the host has them
     * bound again.
     */
    public void setSe(int se) {
        this.se = se;
    }
}
