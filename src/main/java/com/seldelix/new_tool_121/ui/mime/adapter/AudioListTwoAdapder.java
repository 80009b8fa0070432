/*
 * Binds RecordEntity rows into a recycler list whose row look is chosen by the type value given at
 * construction. Each bind fills the name, formatted creation time and duration, a format label
 * from the file name, and an icon picked by the name's suffix. The se field marks one selected
 * row. Four clickable views all report to the same OnButtonClickListener with the row position and
 * entity. updateItem and deleteItem change mDatas and then notify the list.
 */
package com.seldelix.new_tool_121.ui.mime.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sollevik.edit.entitys.RecordEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.TimeUtils;
import com.zldashi.ttc.R;

import java.util.List;

public class AudioListTwoAdapder extends BaseRecylerAdapter<RecordEntity> {
    private OnButtonClickListener mButtonClickListener;
    private Context context;

    public AudioListTwoAdapder(Context context, List<RecordEntity> list, int layoutId, int type) {
        super(context, list, layoutId);
        this.context = context;
        // Writes the int field declared further down; the String local named type in convert
        // shadows it only after that local's declaration.
        this.type = type;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        // With type 1 the more button shows and the selection icon is hidden; any other value does
        // the reverse. INVISIBLE keeps the space of the hidden view in the row layout.
        holder.getView(R.id.iv_more).setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.iv_se).setVisibility(type == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.ad_name, mDatas.get(position).getName());
        holder.setText(R.id.ad_artist, TimeUtils.formatDate(mDatas.get(position).getCreateTime()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());
        // The default se of -1 matches no position, so no row is selected. setSe does not notify,
        // so the caller has to refresh the list itself.
        if (this.se == position) {
            //已选中
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_xz);

        } else {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_wxz);
        }
        String type="未知";
        // Example: "song.mp3" gives lastIndex 4, and 5 < 8, so the label is "mp3". "song." gives 5
        // < 5, false, so the fallback stays.
        int lastIndex = mDatas.get(position).getName().lastIndexOf(".");
        if (lastIndex >= 0 && lastIndex + 1 < mDatas.get(position).getName().length()) {
            type = mDatas.get(position).getName().substring(lastIndex + 1);
        }
        holder.getTextView(R.id.tv_audio_format).setText(type);
        // The match is case-sensitive and does not need a dot, so "A.MP3" gets the default icon
        // and "xmp3" gets the mp3 icon.
        if (mDatas.get(position).getName().endsWith("mp3")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_mp3));
        } else if (mDatas.get(position).getName().endsWith("wav")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_wav));
        } else if (mDatas.get(position).getName().endsWith("m4a")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_m4a));
        } else if (mDatas.get(position).getName().endsWith("ogg")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_ogg));
        } else if (mDatas.get(position).getName().endsWith("aac")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_aac));
        } else {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_ftarn));
        }
        // Each lambda captures the position at bind time; the listener tells the four views apart
        // by the view it receives.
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

    private int se = -1, type;

    public void setSe(int se) {
        this.se = se;
    }

    public void setButtonClickListener(OnButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }

    public void updateItem(int position, RecordEntity entity) {
        // Only this row is rebound, which is enough because no other position moves.
        mDatas.set(position, entity);
        notifyItemChanged(position);
    }

    public void deleteItem(int position) {
        // Every row is rebound after a removal, so rows below it pick up their new positions in
        // the click lambdas.
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
