/*
 * Base of the fragments, tied to the fragment lifecycle: onAttach stores the host activity,
 * onCreateView inflates the layout and runs the set-up hooks, onDestroyView hides the loading
 * dialog and onDestroy releases the presenter. The loading dialog and skipAct use mContext, so
 * they need the fragment to be attached first.
 */
package com.viterbi.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.viterbi.common.widget.dialog.LoadingDialog;

/**
 * Base of the fragments. onCreateView inflates onSetLayoutId() into binding, then runs initView()
 * and bindEvent(). mContext is the host activity, set in onAttach.
 */
public abstract class BaseFragment<VB extends ViewDataBinding, P extends BasePresenter> extends Fragment {
    protected VB binding;
    protected P presenter;
    protected AppCompatActivity mContext;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mContext = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, onSetLayoutId(), container, false);
        // initView and bindEvent run once binding is set, before the root is attached to the
        // window.
        initView();
        bindEvent();
        return binding.getRoot();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Created lazily once, on the host activity; mContext is null before onAttach.
            loadingDialog = new LoadingDialog(mContext);
        }
        // A finishing host is skipped so no dialog is shown on an activity that is going away.
        if (!loadingDialog.isShowing() && !mContext.isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void skipAct(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void skipAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public abstract int onSetLayoutId();

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    @Override
    public void onDestroyView() {
        // The dialog is hidden with the view, while the presenter is kept until onDestroy, so it
        // outlives a view that is torn down and later rebuilt.
        hideLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
