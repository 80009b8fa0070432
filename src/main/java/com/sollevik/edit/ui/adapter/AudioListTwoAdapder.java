/*
 * Shows RecordEntity rows in one of two modes fixed at construction by type. Mode 1 shows the more
 * button and hides the selection marker; any other value does the reverse. Each row shows name,
 * formatted creation time, duration, a format label from the name's extension, and an icon picked
 * by how the name ends. All four tappable views report to the same button-click listener with the
 * row index and entity, so the listener must tell them apart by the view it receives. updateItem
 * and deleteItem change the backing list and refresh the display.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sollevik.edit.R;
import com.sollevik.edit.entitys.RecordEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.TimeUtils;

import java.util.List;

public class AudioListTwoAdapder extends BaseRecylerAdapter<RecordEntity> {

    private BaseRecylerAdapter.OnButtonClickListener mButtonClickListener;
    /**
     * -1 means no row is selected.
     */
    private int se = -1;
    private Context context;
    private int type;//0选择 1菜单

    public AudioListTwoAdapder(Context context, List<RecordEntity> list, int layoutId, int type) {
        super(context, list, layoutId);
        this.context = context;
        this.type = type;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // INVISIBLE rather than GONE keeps the hidden control's space, so rows line up the same in
        // both modes.
        holder.getView(R.id.iv_more).setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.iv_se).setVisibility(type == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.ad_name, mDatas.get(position).getName());
        holder.setText(R.id.ad_artist, TimeUtils.formatDate(mDatas.get(position).getCreateTime()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());

        if (se == position) {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_xz);
        } else {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_wxz);
        }

        // Fallback label, kept unless a dot has at least one character after it.
        String format = "未知";
        // Example: "rec.wav" gives dot 3, and 4 < 7, so the label is "wav". "rec." gives 4 < 4,
        // which fails, so the fallback stays.
        if (mDatas.get(position).getName().lastIndexOf(".") >= 0
                && mDatas.get(position).getName().lastIndexOf(".") + 1 < mDatas.get(position).getName().length()) {
            format = mDatas.get(position).getName().substring(mDatas.get(position).getName().lastIndexOf(".") + 1);
        }

        holder.getTextView(R.id.tv_audio_format).setText(format);

        // The icon goes by the name's ending, not a type field. The check is case-sensitive and
        // needs no dot, so "a.MP3" gets the default icon and "xmp3" gets the mp3 icon.
        if (mDatas.get(position).getName().endsWith("mp3")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_mp3));
        } else if (mDatas.get(position).getName().endsWith("wav")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_wav));
        } else if (mDatas.get(position).getName().endsWith("m4a")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_m4a));
        } else if (mDatas.get(position).getName().endsWith("ogg")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_ogg));
        } else if (mDatas.get(position).getName().endsWith("aac")) {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_aac));
        } else {
            holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, com.viterbi.common.R.drawable.ic_base_ftarn));
        }

        // The selector, edit, more and image views all call the same listener with the same
        // arguments. Only the passed view separates them.
        holder.getView(R.id.iv_se).setOnClickListener(view -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });

        holder.getView(R.id.iv_edit).setOnClickListener(view -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });

        holder.getView(R.id.iv_more).setOnClickListener(view -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onButtonClick(view, position, mDatas.get(position));
            }
        });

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
     * Only stores the index. The caller must refresh the list before the markers change.
     */
    public void setSe(int se) {
        this.se = se;
    }

    public void updateItem(int position, RecordEntity item) {
        // Replaces the entry in place and rebinds only that row. The position must be within the
        // list's bounds.
        mDatas.set(position, item);
        notifyItemChanged(position);
    }

    public void deleteItem(int position) {
        // A full refresh instead of a single-row removal rebinds every row, so the positions kept
        // by the click lambdas match the shifted indices.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

}
