/*
 * A reusable bottom popup that lists OptionItems vertically and dims the host activity's window
 * while it is open. The view, list and adapter are built once in the constructor. Each
 * showAtBottom call replaces the items, the highlighted item and the callback. Tapping a row
 * closes the popup and then passes its position and item to the callback, and every dismissal
 * resets the window alpha to 1.
 */
package com.sollevik.edit.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.viterbi.common.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.List;

public class SingleSelectPopup extends PopupWindow {

    private View contentView;
    private RecyclerView recyclerView;
    private Activity hostActivity;

    /**
     * Created with no data; showAtBottom fills it on each showing.
     */
    private SingleSelectedAdapter adapter;
    /**
     * Replaced on every showAtBottom, so a tap reaches only the most recent caller.
     */
    private OnItemClickListener itemClickCallback;

    public SingleSelectPopup(Activity activity) {
        super(activity);

        hostActivity = activity;
        initView(activity);

    }

    /**
     * Builds the list and sets the popup's size, focus and dismiss handling. The constructor calls
     * this once.
     */
    protected void initView(Activity activity) {


        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.pop_single_selected, null);

        this.recyclerView = this.contentView.findViewById(R.id.recycler_corlor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.addItemDecoration(new ItemDecorationPading(10));

        this.adapter = new SingleSelectedAdapter(activity, null, R.layout.item_single_selected);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<OptionItem>() {
            @Override
            public void onItemClick(View view, int position, OptionItem item) {
                // The popup is closed first, then the callback runs.
                dismiss();

                if (itemClickCallback != null) {
                    itemClickCallback.baseOnClick(view, position, item);
                }
            }

        });


        setContentView(this.contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // Resetting alpha in the dismiss listener restores the window however the popup closes,
        // not only on an item tap.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * Writes the alpha into the activity window's attributes and adds FLAG_DIM_BEHIND.
     * setAttributes is needed for the change to take effect. The flag is added on each call and is
     * never cleared here.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }

    //在底部显示
    public void showAtBottom(View view, List<OptionItem> list, OptionItem selectedItem, OnItemClickListener onItemClickListener) {

        this.itemClickCallback = onItemClickListener;

        // The old items are replaced by the new list, and the row matching selectedItem is marked
        // before the redraw.
        this.adapter.addAllAndClear(list);
        this.adapter.setSelected(selectedItem);
        this.adapter.notifyDataSetChanged();

        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the host window to half opacity; the dismiss listener sets it back to 1.0.
        setWindowAlpha(hostActivity, 0.5f);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


}
