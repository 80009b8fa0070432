/*
 * A settings tab that shows the current cache size, lets the user clear the cache, holds a
 * personalisation switch, and opens the about, feedback, agreement and privacy screens. Taps on
 * the layout's rows all arrive through the binding in onClickCallback, which dispatches on the
 * view id. The cache size is computed again on every resume and right after each clear, so the
 * bound text follows what is on disk.
 */
package com.seldelix.new_tool_121.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.seldelix.new_tool_121.common.App;
import com.seldelix.new_tool_121.databinding.FraMainMyBinding;
import com.seldelix.new_tool_121.utils.CacheDataManager;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.PagePosition;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.PrivacyDialog;
import com.viterbi.common.utils.ToastHelper;
import com.zldashi.ttc.R;

public class MyMainFragment extends BaseFragment<FraMainMyBinding, BasePresenter> {
    public static MyMainFragment newInstance() {
        return new MyMainFragment();
    }

    @Override
    public void bindEvent() {
        // The layout calls onClickCallback through this binding variable, so any clickable row
        // must have its id handled in the switch below to do anything.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        // The switch starts from the state AdManager keeps for this activity, and each toggle is
        // written back at once, so there is no separate save step.
        boolean isChecked = AdManager.getInstance().isChecked(getActivity());
        binding.stGxh.setChecked(isChecked);
        binding.stGxh.setOnCheckedChangeListener((buttonView, checked) -> AdManager.getInstance().setChecked(getActivity(), checked));
        binding.llYinsiSetting.setVisibility(View.GONE);
    }

    /**
     * 获取缓存大小
     */
    private void initCacheSize() {
        // If the size lookup throws, the exception is only logged and this fallback text is shown
        // instead.
        String cacheSize = "0.0M";
        try {
            cacheSize = CacheDataManager.getTotalCacheSize(requireContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.setTotalCacheSize(cacheSize);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ll_mine_about_us:
                skipAct(AboutActivity.class);
                break;
            case R.id.ll_mine_clear:
                // The size is computed again after clearing so the shown value matches the cache
                // that is left, and only then does the toast appear.
                CacheDataManager.clearAllCache(requireContext());
                initCacheSize();
                ToastHelper.show("已经清理干净了");
                break;
            case R.id.ll_mine_tiaokuan://查看协议
                // The agreement and privacy rows open the same activity and differ by the "type"
                // extra, which is the PageType enum constant's name. The privacy row also passes
                // the channel and app privacy values held on App.
                Intent intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.agreement.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "转录大师");
                startActivity(intent);
                break;
            case R.id.ll_mine_yinsi://查看政策
                Intent privacyIntent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                privacyIntent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.privacy.name());
                privacyIntent.putExtra("replayCompanyName", "示例企业");
                privacyIntent.putExtra("replayAppName", "转录大师");
                privacyIntent.putExtra("channelType", App.channel);
                privacyIntent.putExtra("app_privacy", App.appPrivacy);
                startActivity(privacyIntent);
                break;
            case R.id.ll_mine_message:
                skipAct(FeedbackActivity.class);
                break;
            case R.id.ll_yinsi_setting:
                new PrivacyDialog(getActivity()).show();
                break;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_my;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputing here means cache changes made on other screens show up when the user returns
        // to this tab.
        initCacheSize();
        AdManager.getInstance().onPageResume(getActivity(), PagePosition.MINE);
    }
}
