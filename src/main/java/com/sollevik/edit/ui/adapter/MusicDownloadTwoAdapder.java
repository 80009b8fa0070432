/*
 * Binds MusicDbEntity rows with chapter text and formatted duration but no selection marker, and
 * switches the row's action button on whether the item has a save path. An empty path shows the
 * download button and hides the more button, and a non-empty path does the reverse. Both buttons
 * forward taps to the single listener given to the constructor with the same position and entity,
 * so only the view argument tells the two apart.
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

public class MusicDownloadTwoAdapder extends BaseRecylerAdapter<MusicDbEntity> {
    private Context context;

    private com.viterbi.common.baseUi.baseAdapter.OnItemClickListener onClick;

    public MusicDownloadTwoAdapder(Context context, List<MusicDbEntity> list, int laoutId, com.viterbi.common.baseUi.baseAdapter.OnItemClickListener onClick) {
        super(context, list, laoutId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        holder.setText(R.id.ad_name, mDatas.get(position).getChaper());

        holder.setText(R.id.ad_duration, VTBStringUtils.durationToString(mDatas.get(position).getTime()));

        // This list keeps no selected position, so the selection image is hidden on every row.
        holder.getImageView(R.id.iv_se).setVisibility(View.GONE);

        // For example, a row with save path "" gets the download button, and one with a stored
        // path gets the more button.
        if(StringUtils.isEmpty(mDatas.get(position).getSavePath())){
            holder.getImageView(R.id.iv_down).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_down_ok).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_more).setVisibility(View.GONE);
        }else{
            holder.getImageView(R.id.iv_down_ok).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_down).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_more).setVisibility(View.VISIBLE);
        }
        holder.getImageView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is checked again at tap time rather than relying on the visibility set
                // during binding.
                if(StringUtils.isEmpty(mDatas.get(position).getSavePath())){
                    if(onClick!=null){
                        onClick.baseOnClick(v, position, mDatas.get(position));
                    }
                }
            }
        });
        holder.getImageView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the reverse of the download check: taps on the more button pass through
                // only once the item has a save path.
                if(!StringUtils.isEmpty(mDatas.get(position).getSavePath())){
                    if(onClick!=null){
                        onClick.baseOnClick(v, position, mDatas.get(position));
                    }
                }
            }
        });
    }


}
