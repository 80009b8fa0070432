/*
 * Binds VideoListEntity rows into a recycler list, each showing a thumbnail loaded from the
 * entry's URL, its title, formatted last-modified time and duration. The selection view is reused
 * as a fixed more icon. It is the only view that reports clicks, sending them to the optional
 * OnButtonClickListener with the row position and entity.
 */
package com.seldelix.new_tool_121.ui.mime.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.edit.entitys.VideoListEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.TimeUtils;
import com.zldashi.ttc.R;

import java.util.List;

public class VideoTwoListAdapder extends BaseRecylerAdapter<VideoListEntity> {
    private OnButtonClickListener mButtonClickListener;
    private Context context;

    public VideoTwoListAdapder(Context context, List<VideoListEntity> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        // The same more icon is set on every bind; this adapter keeps no selection state.
        holder.setImageResource(R.id.iv_se, R.mipmap.vba_icon_more);
        // The placeholder and the error image are the same drawable, so loading rows and failed
        // rows look alike. ALL caches both the original and the transformed image on disk.
        RequestOptions options = new RequestOptions().
                centerCrop().placeholder(R.drawable.ic_base_error).
                error(R.drawable.ic_base_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        holder.setImageByUrlHasTag(context, R.id.ad_image, mDatas.get(position).getUrl(), options);
        holder.setText(R.id.ad_name, mDatas.get(position).getTitle());
        holder.setText(R.id.ad_artist, TimeUtils.formatDate(mDatas.get(position).getLastModified()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());
        // If no listener is set, clicks do nothing. The captured position is only current until
        // the list changes without the row being rebound.
        holder.getView(R.id.iv_se).setOnClickListener(view -> {
            if (null != mButtonClickListener) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });
    }


    public void setButtonClickListener(OnButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }
}
