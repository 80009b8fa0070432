/*
 * Binds each VideoListEntity to a list row with a thumbnail loaded from its URL, its title, its
 * last-modified time formatted as a date, its duration string and a selection marker. The host
 * marks one row through setSe and registers a thumbnail tap handler through setButtonClickListener
 * after construction. Taps on the thumbnail carry the row position and entity, and they are
 * dropped while no listener is set.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sollevik.edit.R;
import com.sollevik.edit.entitys.VideoListEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.TimeUtils;

import java.util.List;

public class VideoListAdapder extends BaseRecylerAdapter<VideoListEntity> {
    private Context context;

    // position of the selected item, -1 when none is selected
    private int se = -1;

    private OnButtonClickListener mButtonClickListener;

    public VideoListAdapder(Context context , List<VideoListEntity> list, int laoutId ) {
        super(context, list, laoutId);
        this.context= context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        // A new options object is built on every bind. The thumbnail is center-cropped, shows the
        // common error drawable both while loading and on failure, loads at high priority and
        // caches both source and transformed data on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(com.viterbi.common.R.drawable.ic_base_error)
                .error(com.viterbi.common.R.drawable.ic_base_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        holder.setImageByUrlHasTag(context, R.id.ad_image, mDatas.get(position).getUrl(),requestOptions);
        holder.setText(R.id.ad_name, mDatas.get(position).getTitle());
        holder.setText(R.id.ad_artist, TimeUtils.formatDate(mDatas.get(position).getLastModified()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());
        // The rule matches the music list: only the row at position se gets the first image, and
        // -1 leaves every row unselected.
        if(se==position){
            holder.setImageResource(R.id.iv_se,R.mipmap.aa_42_20);
        }else{
            holder.setImageResource(R.id.iv_se,R.mipmap.aa_43_20);
        }
        holder.getView(R.id.ad_image).setOnClickListener(v -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });

    }

    public void setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.mButtonClickListener = buttonClickListener;
    }

    public void setSe(int se) {
        this.se = se;
    }
}
