package com.viterbi.common.baseUi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.viterbi.common.R;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastHelper;

/**
 * Feedback form: the text and an optional contact. There is no feedback service, so submitting
 * only thanks the user and closes the page. Its layout binds nothing; views are found by id.
 */
public class FeedbackActivity extends WrapperBaseActivity<ViewDataBinding, BasePresenter> {
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_base_feedback);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.base_feedback_title));
        etContent = findViewById(R.id.et_feedback_content);
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_feedback_submit) {
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                ToastHelper.show(getString(R.string.base_feedback_empty));
            } else {
                ToastHelper.show(getString(R.string.base_feedback_done));
                finish();
            }
        }
    }
}
