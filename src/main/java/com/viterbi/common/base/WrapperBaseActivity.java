/*
 * Wraps each content layout in a vertical LinearLayout: the toolbar binding first, then a
 * FrameLayout taking the remaining height that holds the subclass's own binding, which becomes
 * BaseActivity.binding. Toolbar taps arrive through the toolbar binding's onClickListener variable
 * at onToolbarClick, which picks the action by view and by the two right-side flags.
 */
package com.viterbi.common.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.viterbi.common.R;
import com.viterbi.common.databinding.ViewToolbarBinding;

/**
 * A BaseActivity with the view_toolbar title bar above its content. The bar stays hidden until
 * initToolBar is called; its left icon finishes the screen, and the right text and icon go to
 * onClickCallback once setRightTitleOnClickListener / setRightImageOnClickListener were called.
 */
public abstract class WrapperBaseActivity<VB extends ViewDataBinding, P extends BasePresenter> extends BaseActivity<VB, P> {
    protected ViewToolbarBinding toolbarBinding;
    private boolean rightTitleClickable;
    private boolean rightImageClickable;

    @Override
    protected VB bindContentView(int layoutId) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // attachToRoot true makes the bar the first child, so it sits above the content.
        toolbarBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_toolbar, root, true);
        // GONE takes no space, so the content fills the screen until initToolBar shows the bar.
        toolbarBinding.getRoot().setVisibility(View.GONE);
        toolbarBinding.setOnClickListener(this::onToolbarClick);
        FrameLayout content = new FrameLayout(this);
        // Height 0 with weight 1 gives the content all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        VB contentBinding = DataBindingUtil.inflate(getLayoutInflater(), layoutId, content, true);
        // The built tree replaces the plain setContentView that BaseActivity would do.
        setContentView(root);
        return contentBinding;
    }

    private void onToolbarClick(View v) {
        if (v == toolbarBinding.ivLeft) {
            finish();
        } else if ((v == toolbarBinding.tvRight && rightTitleClickable) || (v == toolbarBinding.ivRight && rightImageClickable)) {
            onClickCallback(v);
        }
    }

    /**
     * toolbarBinding exists only after setDataBindingLayout, so this must be called from initView
     * or later.
     */
    public void initToolBar(String title) {
        toolbarBinding.getRoot().setVisibility(View.VISIBLE);
        toolbarBinding.tvTitle.setText(title);
    }

    public void setToolBarBg(Drawable background) {
        toolbarBinding.getRoot().setBackground(background);
    }

    public TextView getTopicTitle() {
        return toolbarBinding.tvTitle;
    }

    public ImageView getImageViewLeft() {
        return toolbarBinding.ivLeft;
    }

    /**
     * Sets a flag only; taps are still received through onToolbarClick.
     */
    public void setRightTitleOnClickListener() {
        rightTitleClickable = true;
    }

    public void setRightImageOnClickListener() {
        rightImageClickable = true;
    }
}
