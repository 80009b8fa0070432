/*
 * Shows a list of AudioEntity rows with name, formatted date, duration, a format label taken from
 * the name's extension, and an icon chosen from the entity's type. Field se holds a single
 * selected index: that row gets the selected marker image and every other row the unselected one.
 * Taps on the iv_image view are reported to the listener given to setButtonClickListener, together
 * with the row index and entity.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.sollevik.edit.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.utils.TimeUtils;

import java.util.List;

public class AudioListAdapder extends BaseRecylerAdapter<AudioEntity> {

    private BaseRecylerAdapter.OnButtonClickListener mButtonClickListener;
    /**
     * -1 means no row is selected, since no adapter position is negative.
     */
    private int se = -1;
    private Context context;


    public AudioListAdapder(Context context, List<AudioEntity> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.ad_name, mDatas.get(position).getName());
        holder.setText(R.id.ad_artist, TimeUtils.formatDate(mDatas.get(position).getDate()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());

        if (se == position) {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_xz);
        } else {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_wxz);
        }

        // Fallback label, kept when the name has no dot or ends with one.
        String format = "未知";
        // The label is the text after the last dot. "song.mp3" gives dot 4, and 5 < 8, so the
        // label is "mp3". "song." gives dot 4, but 5 < 5 fails, so the fallback stays. "song"
        // gives -1, so the fallback also stays.
        if (mDatas.get(position).getName().lastIndexOf(".") >= 0
                && mDatas.get(position).getName().lastIndexOf(".") + 1 < mDatas.get(position).getName().length()) {
            format = mDatas.get(position).getName().substring(mDatas.get(position).getName().lastIndexOf(".") + 1);
        }

        holder.getTextView(R.id.tv_audio_format).setText(format);

        // The icon depends on the type field, not the name. Matching is exact and case-sensitive,
        // so "MP3" falls through to the default icon.
        switch (mDatas.get(position).getType()) {
            case "mp3":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_mp3));
                break;
            case "wav":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_wav));
                break;
            case "m4a":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_m4a));
                break;
            case "ogg":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_ogg));
                break;
            case "aac":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_aac));
                break;
            default:
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_ftarn));
                break;
        }

        // The lambda keeps this bind's position, so the list must be rebound after rows move for
        // the reported index to stay correct.
        holder.getView(R.id.iv_image).setOnClickListener(view -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });

    }

    public void setButtonClickListener(BaseRecylerAdapter.OnButtonClickListener onItemClickListener) {
        this.mButtonClickListener = onItemClickListener;
    }

    /**
     * Only stores the index. The caller must refresh the list before the markers change on screen.
     */
    public void setSe(int se) {
        this.se = se;
    }

}
