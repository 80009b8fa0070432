/*
 * Binds each SongEntity to a list row that shows only its title, and keeps the context and click
 * listener handed to the constructor in fields.
 */
package com.sollevik.edit.ui.adapter;

import android.content.Context;

import com.sollevik.edit.R;
import com.sollevik.edit.entitys.SongEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;

import java.util.List;

public class SongAdapder extends BaseRecylerAdapter<SongEntity> {
    private Context context;

    private OnItemClickListener onClick;

    public SongAdapder(Context context, List<SongEntity> list, int laoutId, OnItemClickListener onClick) {
        super(context, list, laoutId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // The title is the only view bound per row, and no click handling is attached here.
        holder.setText(R.id.ad_name, mDatas.get(position).getTitle());

    }
}
