package com.seldelix.new_tool_121.ui.mime.main.fra;

import android.Manifest;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zldashi.ttc.R;
import com.seldelix.new_tool_121.databinding.FraMain02Binding;
import com.seldelix.new_tool_121.ui.mime.main.two.AudioTwoListFragment;
import com.seldelix.new_tool_121.ui.mime.main.two.VideoTwoListFragment;
import com.sollevik.edit.ui.mime.audioList.RecorderListFragment;
import com.sollevik.edit.utils.VTBStringUtils;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.PagePosition;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The list tab. A ViewPager2 with four pages is linked to a TabLayout, and a native ad is shown in
 * the container.
 */
public class TwoMainFragment extends BaseFragment<FraMain02Binding, BasePresenter> {
    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }

    private ViewPager2Adapter v2Adapter;
    private TabLayoutMediator mMediator;

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        initTabs();
        AdManager.getInstance().showNativeAd(getActivity(), binding.container);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public int onSetLayoutId() {
        return com.zldashi.ttc.R.layout.fra_main_02;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Storage permission is requested on every resume. The result is not used here.
        PermissionHelper.requestPermission(this, true, true, "", "当前功能需要使用存储权限,点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isOk) {
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdManager.getInstance().onPageResume(getActivity(), PagePosition.TWO);
    }

    /**
     * The adapter, page limit and tab listener are set up only on the first call. The pages and
     * the mediator are rebuilt on every call.
     */
    private void initTabs() {
        if (null == v2Adapter) {
            v2Adapter = new ViewPager2Adapter(this);
            // A limit of 4 covers all four pages, so switching tabs keeps them alive instead of
            // recreating them.
            binding.viewpager.setOffscreenPageLimit(4);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The selected and unselected states set the same colour and gravity, so
                    // selecting a tab does not change its text style. The cast requires every
                    // custom view to be a TextView, as built in onConfigureTab.
                    TextView tabSelect = (TextView) tab.getCustomView();
                    tabSelect.setTextColor(getResources().getColor(R.color.black, null));
                    tabSelect.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView tabUnselected = (TextView) tab.getCustomView();
                    tabUnselected.setTextColor(getResources().getColor(R.color.black, null));
                    tabUnselected.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            binding.viewpager.setAdapter(v2Adapter);
        }
        // Cleared before adding, so a repeated call does not stack duplicate pages.
        v2Adapter.clearAllFragment();
        // Titles are matched by position, so their order must match the addFragment order below:
        // index 0 is the first page and index 3 is the video page.
        List<String> titles = new ArrayList<>();
        titles.add("编辑");
        titles.add("录音");
        titles.add("音频");
        titles.add("视频");
        v2Adapter.addFragment(RecorderListFragment.newInstance("type_audio"));
        v2Adapter.addFragment(RecorderListFragment.newInstance("type_establish"));
        v2Adapter.addFragment(AudioTwoListFragment.newInstance());
        v2Adapter.addFragment(VideoTwoListFragment.newInstance());
        // The previous mediator is detached first, so two mediators never drive the same TabLayout
        // and ViewPager2.
        if (null != mMediator) {
            mMediator.detach();
        }
        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                //每个tab里自定义样式
                String title = titles.get(position);
                // A new TextView is built for each tab. The selection listener reads it back
                // through getCustomView.
                TextView customTextView = new TextView(mContext);
                customTextView.setText(title);
                customTextView.setTextColor(getResources().getColor(R.color.black, null));
                customTextView.setGravity(Gravity.CENTER);
                customTextView.setBackgroundResource(com.zldashi.ttc.R.drawable.tab_background);
                tab.setCustomView(customTextView);
            }
        });
        mMediator.attach();
        // Tells the pager that the page list was replaced.
        v2Adapter.notifyDataSetChanged();
    }

}
