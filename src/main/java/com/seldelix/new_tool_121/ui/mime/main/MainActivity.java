/*
 * Hosts four pages in a ViewPager2 driven by four radio buttons, and fetches remote key and secret
 * pairs for later use. initView builds the fragments and the buttons in the same index order, so
 * button i and page i correspond. It then wires a two-way sync: checking a button moves the pager,
 * and a page change checks its button. It also creates the presenter, requests the translate and
 * OCR entries, and stores each returned key and secret in shared preferences under type-prefixed
 * names. Back needs two presses within two seconds to close the screen.
 */
package com.seldelix.new_tool_121.ui.mime.main;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.seldelix.new_tool_121.databinding.ActivityMainBinding;
import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;
import com.seldelix.new_tool_121.ui.mime.main.fra.MyMainFragment;
import com.seldelix.new_tool_121.ui.mime.main.fra.OneMainFragment;
import com.seldelix.new_tool_121.ui.mime.main.fra.ThreeMainFragment;
import com.seldelix.new_tool_121.ui.mime.main.fra.TwoMainFragment;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.SharedPreferencesUtil;
import com.zldashi.ttc.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<ActivityMainBinding, MainPresenter> implements MainView {
    /**
     * Indexed by page position, because onPageSelected uses the pager position directly as an
     * index here, so the order must match mFragmentList.
     */
    List<RadioButton> radiobuttons = new ArrayList<>();
    List<Fragment> mFragmentList = new ArrayList<>();

    private TwoMainFragment twoFra;
    private OneMainFragment oneFra;
    private ThreeMainFragment threeFra;
    private MyMainFragment myFra;
    /**
     * Time in milliseconds of the last Back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private long firstTime = 0L;
    private final CompoundButton.OnCheckedChangeListener
            onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only events where a button becomes checked move the pager, and the page comes from
            // the button id; for example, rb_three selects page 2.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_my:
                        binding.mainPage.setCurrentItem(3);
                        break;
                    case R.id.rb_three:
                        binding.mainPage.setCurrentItem(2);
                        break;
                    case R.id.rb_two:
                        binding.mainPage.setCurrentItem(1);
                        break;
                    case R.id.rb_one:
                        binding.mainPage.setCurrentItem(0);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void initView() {
        oneFra = OneMainFragment.newInstance();
        twoFra = TwoMainFragment.newInstance();
        threeFra = ThreeMainFragment.newInstance();
        myFra = MyMainFragment.newInstance();
        mFragmentList.add(oneFra);
        mFragmentList.add(twoFra);
        mFragmentList.add(threeFra);
        mFragmentList.add(myFra);
        radiobuttons.add(binding.rbOne);
        radiobuttons.add(binding.rbTwo);
        radiobuttons.add(binding.rbThree);
        radiobuttons.add(binding.rbMy);
        ViewPager2Adapter mainPager2Adapter = new ViewPager2Adapter(this, mFragmentList);
        // With four fragments the limit is 3, which keeps every other page retained from any
        // position, so switching tabs does not rebuild fragments.
        binding.mainPage.setOffscreenPageLimit(mFragmentList.size() - 1);
        binding.mainPage.setAdapter(mainPager2Adapter);
        //设置滑动是否可用
        binding.mainPage.setUserInputEnabled(false);
        binding.mainPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The listener is detached while checking, so setChecked here does not call
                // setCurrentItem again and loop back into this callback.
                RadioButton radioButton = radiobuttons.get(position);
                //设置默认触发事件为null
                radioButton.setOnCheckedChangeListener(null);
                radioButton.setChecked(true);
                //重新设置事件
                radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });
        binding.rbOne.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.rbTwo.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.rbThree.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.rbMy.setOnCheckedChangeListener(onCheckedChangeListener);

        // The presenter is used right after this, so it must be created before loadBaiduKeys.
        createPresenter(new MainPresenterImpl(this));
        // Types are passed as one comma-separated string; queryBaiduKeySuccess recognises exactly
        // these two type names.
        presenter.loadBaiduKeys("vtb_baidu_type_translate,vtb_baidu_type_ocr_all");
        CoreManager.getInstance().register(this);
    }



    @Override
    public void bindEvent() {

    }

    @Override
    public void networkstateChange(boolean isConnect) {

    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at t shows the toast; a second press at t+1500 finishes, while one at
        // t+2500 shows the toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            ToastHelper.show("再按一次退出程序");
            firstTime = secondTime;
        } else {
            finish();
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void queryBaiduKeySuccess(List<BaiDuKeyEntity> list) {
        // Entries of any other type are skipped, and if a type repeats, the later entry overwrites
        // the earlier key and secret. An empty list stores nothing.
        for (int i = 0;i<list.size();i++){
            if ("vtb_baidu_type_translate".equals(list.get(i).getType())){
                SharedPreferencesUtil.putString(mContext, "vtb_baidu_type_translate_key",list.get(i).getKey());
                SharedPreferencesUtil.putString(mContext, "vtb_baidu_type_translate_secret",list.get(i).getSecret());
            }else if ("vtb_baidu_type_ocr_all".equals(list.get(i).getType())){
                SharedPreferencesUtil.putString(mContext, "vtb_baidu_type_ocr_all_key",list.get(i).getKey());
                SharedPreferencesUtil.putString(mContext, "vtb_baidu_type_ocr_all_secret",list.get(i).getSecret());
            }
        }
    }
}
