/*
 * Lists path strings, showing only the part after the last slash, with the selected marker on the
 * row at index se and the unselected marker on all others.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;

import com.sollevik.edit.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class AudioSeAdapter extends BaseRecylerAdapter<String> {
    private int se = -1;

    public AudioSeAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // With no slash, lastIndexOf gives -1, so the substring starts at 0 and the whole string
        // is shown. "a/b.mp3" shows "b.mp3".
        holder.setText(R.id.tv_name, mDatas.get(position).substring(mDatas.get(position).lastIndexOf("/") + 1));
        if (se == position) {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_42_20);
        } else {
            holder.setImageResource(R.id.iv_se, R.mipmap.aa_43_20);
        }
    }

    /**
     * Only stores the index. The caller must refresh the list for the marker to move.
     */
    public void setSe(int se) {
        this.se = se;
    }
}
