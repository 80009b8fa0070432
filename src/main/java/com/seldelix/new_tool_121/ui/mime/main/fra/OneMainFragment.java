/*
 * A home tab that shows a banner ad in container5, opens the audio-to-text screen, and reports
 * each resume to AdManager as PagePosition.ONE.
 */
package com.seldelix.new_tool_121.ui.mime.main.fra;

import android.view.View;

import com.seldelix.new_tool_121.databinding.FraMain01Binding;
import com.seldelix.new_tool_121.ui.mime.main.one.AudioToTextActivity;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.PagePosition;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.zldashi.ttc.R;

public class OneMainFragment extends BaseFragment<FraMain01Binding, BasePresenter> {
    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        AdManager.getInstance().showBanner(getActivity(), binding.container5);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            // Both icons fall through to the same case, so either one opens AudioToTextActivity
            // with no extras.
            case R.id.ic_zx:
            case R.id.ic_ly:
                skipAct(AudioToTextActivity.class);
                break;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_01;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().onPageResume(getActivity(), PagePosition.ONE);
    }
}
