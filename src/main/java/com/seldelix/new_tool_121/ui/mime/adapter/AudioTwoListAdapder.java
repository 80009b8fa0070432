/*
 * Binds AudioEntity rows into a recycler list with the more button always shown and the selection
 * icon always hidden. Each bind fills the name, formatted last-modified time and duration. It
 * takes a format label from the text after the last dot of the name and picks an icon from
 * getType. se picks which image the selection view carries. Four views all report clicks to the
 * same OnButtonClickListener with the row position and entity.
 */
package com.seldelix.new_tool_121.ui.mime.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.TimeUtils;
import com.zldashi.ttc.R;

import java.util.List;

public class AudioTwoListAdapder extends BaseRecylerAdapter<AudioEntity> {
    private OnButtonClickListener mButtonClickListener;
    private Context context;

    public AudioTwoListAdapder(Context context, List<AudioEntity> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        // Fixed visibility, unlike the type switch in the record adapter; INVISIBLE still keeps
        // the icon's space.
        holder.getView(R.id.iv_more).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_se).setVisibility(View.INVISIBLE);
        holder.setText(R.id.ad_name, mDatas.get(position).getName());
        holder.setText(R.id.ad_artist, TimeUtils.formatDate(mDatas.get(position).getLastModified()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());
        // se starts at -1, which matches no position, so every row gets the unselected image until
        // setSe is called.
        if (this.se == position) {
            //已选中
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_xz);

        } else {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_wxz);
        }
        String type="未知";
        // The label comes from the text after the last dot in getName(). With no dot, or a trailing
        // dot, the fallback label stays.
        int lastIndex = mDatas.get(position).getName().lastIndexOf(".");
        if (lastIndex >= 0 && lastIndex + 1 < mDatas.get(position).getName().length()) {
            type = mDatas.get(position).getName().substring(lastIndex + 1);
        }
        holder.getTextView(R.id.tv_audio_format).setText(type);
        // The label and the icon come from different fields: a name "a.mp3" with getType "wav"
        // shows the label mp3 next to the wav icon. Matching is exact and case-sensitive, and a
        // null getType makes this String switch throw NullPointerException.
        switch (mDatas.get(position).getType()) {
            case "wav":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_wav));
                break;
            case "m4a":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_m4a));
                break;
            case "mp3":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_mp3));
                break;
            case "ogg":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_ogg));
                break;
            case "aac":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_aac));
                break;
            default:
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_ftarn));
                break;
        }
        // The lambdas capture the bind-time position; the shared listener tells the views apart by
        // the view it receives.
        holder.getView(R.id.iv_se).setOnClickListener(view -> {
            if (null != mButtonClickListener) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });
        holder.getView(R.id.iv_edit).setOnClickListener(view -> {
            if (null != mButtonClickListener) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });
        holder.getView(R.id.iv_more).setOnClickListener(view -> {
            if (null != mButtonClickListener) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });
        holder.getView(R.id.iv_image).setOnClickListener(view -> {
            if (null != mButtonClickListener) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });
    }


    private int se = -1;

    /**
     * Does not notify the adapter, so rows keep their old image until they are rebound.
     */
    public void setSe(int se) {
        this.se = se;
    }

    public void setButtonClickListener(OnButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }
}
