/*
 * Builds and drives a bottom-sheet effects dialog with a horizontal list of named options and, for
 * equalizer mode, five vertical sliders, and reports the user's choices to an
 * EffectChangeListener. createDialog must run first, because it creates the view binding and,
 * through setupViews, the adapter and all click handlers. setMode then fills the option list and
 * restores the remembered selection, and setListener must be set before any click. The selected
 * index for each mode lives in the builder, so it survives between dialogs built from the same
 * builder. Style, sound-field and environment choices are sent on the item click, but slider
 * values are only sent on OK or when a preset is picked.
 */
package com.sollevik.edit.widget.dialog.effect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaPopSettingEffectsBinding;
import com.sollevik.edit.entitys.EffectModel;
import com.sollevik.edit.ui.adapter.Classes2Adapter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.ArrayList;
import java.util.List;

/**
 * A themed Dialog with no behaviour of its own; its window, content and handlers are all set up by
 * EffectDialogBuilder.
 */
public class EffectDialog extends Dialog {
    public EffectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the dialog, its binding, the current mode and the last selection for each mode, and
     * listens to the five equalizer sliders to notice manual drags.
     */
    public static class EffectDialogBuilder implements OnRangeChangedListener {
        private Context context;
        private Classes2Adapter adapter;
        private EffectChangeListener listener;
        private EffectDialog dialog;
        VbaPopSettingEffectsBinding binding;
        /**
         * Chosen by setMode and read by the item and OK handlers to decide which listener
         * callback, if any, fires.
         */
        private int mode;
        /**
         * Adapter position of the chosen equalizer preset, 0 to 4; onStopTrackingTouch sets it to
         * -1 once a slider has been dragged by hand.
         */
        private int eqPresetIndex = 0;
        private int styleIndex = 0;
        private int soundFieldIndex = 0;
        /**
         * Only read by isModified; nothing shown here assigns it a value.
         */
        private int reserveIndex = 0;
        private int environmentIndex = 0;
        /**
         * A single list that is reused: it is cleared and refilled before each send, so the
         * listener gets the same instance every time.
         */
        private List<String> eqValues = new ArrayList<>();

        public EffectDialogBuilder(Context context) {
            this.context = context;
        }

        private void setupViews() {
            // The "0" format makes the drag indicator show whole numbers only.
            binding.seekbar1.setIndicatorTextDecimalFormat("0");
            binding.seekbar2.setIndicatorTextDecimalFormat("0");
            binding.seekbar3.setIndicatorTextDecimalFormat("0");
            binding.seekbar4.setIndicatorTextDecimalFormat("0");
            binding.seekbar5.setIndicatorTextDecimalFormat("0");

            // The sliders start flat on every createDialog call, even when eqPresetIndex still
            // remembers a preset from an earlier dialog.
            binding.seekbar1.setProgress(0);
            binding.seekbar2.setProgress(0);
            binding.seekbar3.setProgress(0);
            binding.seekbar4.setProgress(0);
            binding.seekbar5.setProgress(0);

            binding.seekbar1.setOnRangeChangedListener(this);
            binding.seekbar2.setOnRangeChangedListener(this);
            binding.seekbar3.setOnRangeChangedListener(this);
            binding.seekbar4.setOnRangeChangedListener(this);
            binding.seekbar5.setOnRangeChangedListener(this);

            adapter = new Classes2Adapter(context, null, R.layout.vba_item_classes2);

            binding.ivOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the values are read, and only mode 2 sends
                    // anything here, because the other modes have already reported their choice on
                    // item click.
                    dialog.dismiss();
                    if (mode == 2) {
                        eqValues.clear();
                        // Each bar's getProgress() value is sent shifted by +10 as a string. For
                        // example, a reading of -5 is sent as "5" and 4 is sent as "14". The list
                        // always holds five entries, ordered seekbar1 to seekbar5.
                        eqValues.add(String.valueOf(binding.seekbar1.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar2.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar3.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar4.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar5.getLeftSeekBar().getProgress() + 10));
                        listener.eqChange(eqValues);
                    }
                }
            });

            adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<EffectModel>() {
                @Override
                public void onItemClick(View view, int position, EffectModel item) {
                    // The tapped position is highlighted before the mode branches run, so the
                    // highlight changes even when the name falls through to a default branch.
                    adapter.setPosition(position);
                    String effectName = item.getName();

                    if (mode == 2) {
                        // Each preset moves the sliders to fixed values. The values sent are read
                        // back from the sliders, not taken from these literals. For "流行", readings
                        // of 2, -1, -5, 1 and 4 go out as "12", "9", "5", "11" and "14".
                        if (effectName.equals("流行")) {
                            binding.seekbar1.setProgress(2);
                            binding.seekbar2.setProgress(-1);
                            binding.seekbar3.setProgress(-5);
                            binding.seekbar4.setProgress(1);
                            binding.seekbar5.setProgress(4);
                            eqPresetIndex = 1;
                        } else if (effectName.equals("古典")) {
                            binding.seekbar1.setProgress(3);
                            binding.seekbar2.setProgress(1);
                            binding.seekbar3.setProgress(0);
                            binding.seekbar4.setProgress(-5);
                            binding.seekbar5.setProgress(-6);
                            eqPresetIndex = 2;
                        } else if (effectName.equals("爵士")) {
                            binding.seekbar1.setProgress(0);
                            binding.seekbar2.setProgress(3);
                            binding.seekbar3.setProgress(5);
                            binding.seekbar4.setProgress(3);
                            binding.seekbar5.setProgress(4);
                            eqPresetIndex = 3;
                        } else if (effectName.equals("摇滚")) {
                            binding.seekbar1.setProgress(4);
                            binding.seekbar2.setProgress(2);
                            binding.seekbar3.setProgress(1);
                            binding.seekbar4.setProgress(3);
                            binding.seekbar5.setProgress(4);
                            eqPresetIndex = 4;
                        } else {
                            // This branch also covers "无". It flattens the sliders and sends an
                            // empty list rather than five "10" entries, then returns early so the
                            // five-value list below is not built.
                            binding.seekbar1.setProgress(0);
                            binding.seekbar2.setProgress(0);
                            binding.seekbar3.setProgress(0);
                            binding.seekbar4.setProgress(0);
                            binding.seekbar5.setProgress(0);
                            listener.eqChange(new ArrayList<String>());
                            eqPresetIndex = 0;
                            return;
                        }
                        eqValues.clear();
                        eqValues.add(String.valueOf(binding.seekbar1.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar2.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar3.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar4.getLeftSeekBar().getProgress() + 10));
                        eqValues.add(String.valueOf(binding.seekbar5.getLeftSeekBar().getProgress() + 10));
                        listener.eqChange(eqValues);
                    } else if (mode == 3) { // 风格
                        if (effectName.equals("无")) {
                            listener.styleChange(1);
                            styleIndex = 0;
                        } else if (effectName.equals("空灵")) {
                            listener.styleChange(2);
                            styleIndex = 1;
                        } else if (effectName.equals("惊悚")) {
                            listener.styleChange(3);
                            styleIndex = 2;
                        } else if (effectName.equals("搞笑")) {
                            listener.styleChange(4);
                            styleIndex = 3;
                        } else if (effectName.equals("机器人")) {
                            listener.styleChange(5);
                            styleIndex = 4;
                        } else {
                            listener.styleChange(1);
                            styleIndex = 5;
                        }
                    } else if (mode == 4) { // 声场
                        if (effectName.equals("无")) {
                            listener.soundFieldChange(1);
                            soundFieldIndex = 0;
                        } else if (effectName.equals("宽广")) {
                            listener.soundFieldChange(2);
                            soundFieldIndex = 1;
                        } else if (effectName.equals("前置")) {
                            listener.soundFieldChange(3);
                            soundFieldIndex = 2;
                        } else if (effectName.equals("聆听")) {
                            listener.soundFieldChange(4);
                            soundFieldIndex = 3;
                        } else if (effectName.equals("宏大")) {
                            listener.soundFieldChange(5);
                            soundFieldIndex = 4;
                        } else {
                            listener.soundFieldChange(1);
                            soundFieldIndex = 0;
                        }
                    }

                    // This is a separate if rather than an else-if chain, but mode holds only one
                    // value, so no more than one of these blocks runs per click.
                    if (mode == 6) { // 环境音效
                        if (effectName.equals("无")) {
                            listener.environmentChange("0");
                            environmentIndex = 0;
                        } else if (effectName.equals("广播")) {
                            // The environment value is sent as a string, and "0" is sent for "无"
                            // and for unknown names.
                            listener.environmentChange("8000");
                            environmentIndex = 1;
                        } else if (effectName.equals("电话")) {
                            listener.environmentChange("22050");
                            environmentIndex = 2;
                        } else if (effectName.equals("CD")) {
                            listener.environmentChange("44100");
                            environmentIndex = 3;
                        } else if (effectName.equals("留声机")) {
                            listener.environmentChange("24000");
                            environmentIndex = 4;
                        } else {
                            listener.environmentChange("0");
                            environmentIndex = -1;
                        }
                    }
                }
            });

            // Both cancel buttons only dismiss the dialog; choices already sent by item clicks
            // stay in effect.
            binding.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            binding.ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The adapter is attached here, after the click handler is set, and the list stays
            // empty until setMode fills it.
            binding.ryType.setAdapter(adapter);
            binding.ryType.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            binding.ryType.addItemDecoration(new ItemDecorationPading(15));
        }

        /**
         * Depends on createDialog having run, because binding and adapter are null until then.
         * Each call rebuilds the option list and resets visibility before applying the new mode.
         */
        public void setMode(int mode) {
            this.mode = mode;
            // mode 2--均衡，3--风格， 4--声场， 6--环境音
            List<EffectModel> list = new ArrayList<>();
            list.clear();
            binding.ryType.setVisibility(View.VISIBLE);
            // The slider panel is hidden but still takes up space in every mode except 2, so the
            // sheet keeps the same height.
            binding.llEq.setVisibility(View.INVISIBLE);
            if (mode == 2) {
                binding.title.setText("均衡");
                list.add(new EffectModel("无").setViewType(mode));
                list.add(new EffectModel("流行").setViewType(mode));
                list.add(new EffectModel("古典").setViewType(mode));
                list.add(new EffectModel("爵士").setViewType(mode));
                list.add(new EffectModel("摇滚").setViewType(mode));
                // Restores the remembered preset highlight; after a manual drag this is -1, so no
                // preset is highlighted.
                adapter.setPosition(eqPresetIndex);
                binding.llEq.setVisibility(View.VISIBLE);
            } else if (mode == 3) {
                binding.title.setText("风格");
                list.add(new EffectModel("无", R.mipmap.vba_icon_no));
                list.add(new EffectModel("空灵", R.mipmap.vba_icon_effect_girl));
                list.add(new EffectModel("惊悚", R.mipmap.vba_icon_effect_gill));
                list.add(new EffectModel("搞笑", R.mipmap.vba_icon_effect_funny));
                list.add(new EffectModel("机器人", R.mipmap.vba_icon_effect_robot));
                adapter.setPosition(styleIndex);
            } else if (mode == 4) {
                binding.title.setText("声场");
                list.add(new EffectModel("无", R.mipmap.vba_icon_no));
                list.add(new EffectModel("宽广", R.mipmap.vba_icon_effect_01));
                list.add(new EffectModel("前置", R.mipmap.vba_icon_effect_02));
                list.add(new EffectModel("聆听", R.mipmap.vba_icon_effect_03));
                list.add(new EffectModel("宏大", R.mipmap.vba_icon_effect_04));
                adapter.setPosition(soundFieldIndex);
            } else if (mode == 6) { // 环境音效
                binding.title.setText("环境音");
                list.add(new EffectModel("无", R.mipmap.vba_icon_no));
                list.add(new EffectModel("广播", R.mipmap.vba_icon_effect_05));
                list.add(new EffectModel("电话", R.mipmap.vba_icon_effect_06));
                list.add(new EffectModel("CD", R.mipmap.vba_icon_effect_07));
                list.add(new EffectModel("留声机", R.mipmap.vba_icon_effect_08));
                adapter.setPosition(environmentIndex);
            } else {
                // Any mode not handled above gets only a title: the list is removed from the
                // layout and an empty list is passed to the adapter.
                binding.title.setText("渲染");
                binding.ryType.setVisibility(View.GONE);
            }
            adapter.addAllAndClear(list);
        }

        /**
         * Returns true once any stored index differs from 0, including -1 after a manual slider
         * drag and 5 from the style fallback branch.
         */
        public boolean isModified() {
            return eqPresetIndex != 0 ||
                    styleIndex != 0 ||
                    soundFieldIndex != 0 ||
                    reserveIndex != 0 ||
                    environmentIndex != 0;
        }

        public EffectDialogBuilder setListener(EffectChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Left empty on purpose, so dragging a slider sends nothing until OK or a preset is
         * tapped.
         */
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        }

        /**
         * Runs when a drag ends, so a hand-made curve no longer matches any preset: the preset
         * index becomes -1 and the list highlight is cleared.
         */
        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            eqPresetIndex = -1;
            adapter.setPosition(-1);
        }

        /**
         * Each call makes a new dialog and binding but keeps the builder's stored indices.
         * setupViews runs last because it needs the binding inflated just above.
         */
        public EffectDialog createDialog() {
            dialog = new EffectDialog(context, R.style.ActionSheetDialogStyle);
            binding = VbaPopSettingEffectsBinding.inflate(LayoutInflater.from(context));
            dialog.setContentView(binding.getRoot());
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.dialog_anim);
            // Clearing the decor view padding lets the content reach the screen edges; together
            // with MATCH_PARENT width and BOTTOM gravity, this shows the dialog as a full-width
            // bottom sheet.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.setCancelable(true);
            setupViews();
            return dialog;
        }
    }
}
