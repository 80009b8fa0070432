/*
 * Shows one page of sound-effect choices, chosen by the mode argument, as a horizontal list of
 * presets, plus five equalizer sliders that are visible only in mode 2. Tapping a preset
 * highlights it and reports through EffectChangeListener. Mode 2 reports the preset's slider
 * values, modes 3 and 4 report the position plus one, and mode 6 reports a string from
 * ENVIRONMENTS. Dragging a slider clears the highlight and reports all five slider values. Any
 * other mode gives an empty list.
 */
package com.sollevik.edit.widget.dialog.effect;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaFragmentEffectBinding;
import com.sollevik.edit.entitys.EffectModel;
import com.sollevik.edit.ui.adapter.Classes2Adapter;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.ArrayList;
import java.util.List;

/**
 * 音效设置的一页，与 EffectDialog 的各模式相同：2 均衡（预设和五段），3 风格，4 声场，6 环境；选择即回调
 */
public class EffectFragment extends BaseFragment<VbaFragmentEffectBinding, BasePresenter> implements OnRangeChangedListener {
    /**
     * Slider values for the mode-2 presets, one row per list position, with row 0 all zeros. Each
     * row holds five values, one per slider, and there is one row for each of the five mode-2
     * names.
     */
    private static final int[][] EQ_PRESETS = {{0, 0, 0, 0, 0}, {2, -1, -5, 1, 4}, {3, 1, 0, -5, -6}, {0, 3, 5, 3, 4}, {4, 2, 1, 3, 4}};
    /**
     * The string reported for each mode-6 list position, in list order. It has one entry for each
     * of the five items in that list.
     */
    private static final String[] ENVIRONMENTS = {"0", "8000", "22050", "44100", "24000"};

    private int mode;
    private Classes2Adapter adapter;
    private EffectChangeListener listener;

    public static EffectFragment newInstance(int mode) {
        EffectFragment fragment = new EffectFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fragment_effect;
    }

    @Override
    public void initView() {
        mode = getArguments().getInt("mode");
        List<EffectModel> list = new ArrayList<>();
        if (mode == 2) {
            for (String name : new String[]{"无", "流行", "古典", "爵士", "摇滚"}) {
                list.add(new EffectModel(name).setViewType(mode));
            }
        } else if (mode == 3) {
            list.add(new EffectModel("无", R.mipmap.vba_icon_no));
            list.add(new EffectModel("空灵", R.mipmap.vba_icon_effect_girl));
            list.add(new EffectModel("惊悚", R.mipmap.vba_icon_effect_gill));
            list.add(new EffectModel("搞笑", R.mipmap.vba_icon_effect_funny));
        } else if (mode == 4) {
            list.add(new EffectModel("无", R.mipmap.vba_icon_no));
            list.add(new EffectModel("宽广", R.mipmap.vba_icon_effect_01));
            list.add(new EffectModel("前置", R.mipmap.vba_icon_effect_02));
            list.add(new EffectModel("聆听", R.mipmap.vba_icon_effect_03));
            list.add(new EffectModel("宏大", R.mipmap.vba_icon_effect_04));
        } else if (mode == 6) {
            list.add(new EffectModel("无", R.mipmap.vba_icon_no));
            list.add(new EffectModel("广播", R.mipmap.vba_icon_effect_05));
            list.add(new EffectModel("电话", R.mipmap.vba_icon_effect_06));
            list.add(new EffectModel("CD", R.mipmap.vba_icon_effect_07));
            list.add(new EffectModel("留声机", R.mipmap.vba_icon_effect_08));
        }
        binding.llEq.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // Sliders are set up in every mode, though only visible in mode 2. Each one shows
        // whole-number indicator text and sends its touch events to this fragment.
        for (RangeSeekBar seekBar : seekBars()) {
            seekBar.setIndicatorTextDecimalFormat("0");
            seekBar.setOnRangeChangedListener(this);
        }
        adapter = new Classes2Adapter(mContext, list, R.layout.vba_item_classes2);
        binding.ryType.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        binding.ryType.addItemDecoration(new ItemDecorationPading(15));
        binding.ryType.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<EffectModel>() {
            @Override
            public void onItemClick(View view, int position, EffectModel item) {
                // The tapped item is highlighted even when no listener is set.
                adapter.setPosition(position);
                if (listener == null) {
                    return;
                }
                if (mode == 2) {
                    for (int i = 0; i < 5; i++) {
                        // Moves the five sliders to the preset's row. This goes through code and
                        // not a touch, so onStopTrackingTouch does not report it again.
                        seekBars()[i].setProgress(EQ_PRESETS[position][i]);
                    }
                    // Preset 0 sends an empty list instead of its values. Any other preset sends
                    // the sliders' values plus 10; if the sliders take row 1 as given, that is 12,
                    // 9, 5, 11 and 14.
                    listener.eqChange(position == 0 ? new ArrayList<>() : eqValues());
                } else if (mode == 3) {
                    // Positions count from 0 but reported values from 1, so the first item reports
                    // 1.
                    listener.styleChange(position + 1);
                } else if (mode == 4) {
                    listener.soundFieldChange(position + 1);
                } else if (mode == 6) {
                    // Indexes ENVIRONMENTS directly by list position.
                    listener.environmentChange(ENVIRONMENTS[position]);
                }
            }
        });
    }

    private RangeSeekBar[] seekBars() {
        // A new array on each call, in band order, so index i matches column i of EQ_PRESETS.
        return new RangeSeekBar[]{binding.seekbar1, binding.seekbar2, binding.seekbar3, binding.seekbar4, binding.seekbar5};
    }

    /**
     * 五段数值各加 10
     */
    private List<String> eqValues() {
        List<String> values = new ArrayList<>();
        for (RangeSeekBar seekBar : seekBars()) {
            // Reads each slider's left thumb and shifts it by 10: a thumb at -5 becomes 5.
            values.add(String.valueOf(seekBar.getLeftSeekBar().getProgress() + 10));
        }
        return values;
    }

    @Override
    public void onClickCallback(View v) {
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    /**
     * 手动拖动后不再是预设
     */
    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        // Position -1 clears the highlight, since the values no longer match any preset.
        adapter.setPosition(-1);
        if (listener != null) {
            // Sent when the thumb is released, not during the drag, so one report goes out per
            // gesture.
            listener.eqChange(eqValues());
        }
    }
}
