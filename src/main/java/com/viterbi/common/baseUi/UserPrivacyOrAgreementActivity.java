package com.viterbi.common.baseUi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.viterbi.common.R;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;

/**
 * Shows the bundled privacy policy or user agreement. Extras: "type" (a PageType name),
 * "replayCompanyName" and "replayAppName" (put into the text), and for the privacy policy
 * "channelType" and "app_privacy" (added below it). Its layout binds nothing; views are found by id.
 */
public class UserPrivacyOrAgreementActivity extends WrapperBaseActivity<ViewDataBinding, BasePresenter> {
    public enum PageType {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_base_policy);
    }

    @Override
    public void initView() {
        boolean privacy = PageType.privacy.name().equals(getIntent().getStringExtra("type"));
        String company = getIntent().getStringExtra("replayCompanyName");
        String app = getIntent().getStringExtra("replayAppName");
        initToolBar(getString(privacy ? R.string.base_privacy_title : R.string.base_agreement_title));
        StringBuilder text = new StringBuilder(getString(privacy ? R.string.base_privacy_text : R.string.base_agreement_text, company, app));
        if (privacy) {
            String channel = getIntent().getStringExtra("channelType");
            String appPrivacy = getIntent().getStringExtra("app_privacy");
            if (!TextUtils.isEmpty(channel)) {
                text.append("\n\n").append(getString(R.string.base_privacy_channel, channel));
            }
            if (!TextUtils.isEmpty(appPrivacy)) {
                text.append("\n\n").append(appPrivacy);
            }
        }
        ((TextView) findViewById(R.id.tv_policy_content)).setText(text);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View v) {
    }
}
