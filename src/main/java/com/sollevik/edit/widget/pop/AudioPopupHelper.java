/*
 * Builds and shows the audio editor's popups: a two-tab list picker, recorder settings, a warning,
 * a volume and fade editor, a percentage slider and a three-way choice. Each show method inflates
 * a layout into the inherited contentView, puts it in a new focusable PopupWindow stored in the
 * inherited popupWindow field, calls initPopupWindow and shows it. It then wires listeners that
 * read the controls on save and pass the result to the caller's callback. The dismiss calls in
 * every handler read the popupWindow field when they run, so they close whichever popup was shown
 * last. The two index fields are shared only by the listeners of the list picker.
 */
package com.sollevik.edit.widget.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.entitys.AudioEditVolumeEntity;
import com.sollevik.edit.ui.adapter.AudioSeAdapter;
import com.sollevik.edit.ui.adapter.RecorderParameterAdapter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.listener.Listeners;
import com.viterbi.common.popup.base.BasePopupHelper;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.List;

public class AudioPopupHelper extends BasePopupHelper {

    /**
     * Position picked in the first list, or -1 for none. A pick in either list sets that list's
     * index and resets the other to -1, so at most one of the two is non-negative.
     */
    private int firstSelectedIndex = -1;
    private int secondSelectedIndex = -1;

    /**
     * The stored activity is used to inflate every layout and to build the views the popups are
     * shown against.
     */
    public AudioPopupHelper(Activity activity) {
        this.activity = activity;
    }

    public void showSelectedAudioPopup(View view, List<String> list1, List<String> list2, OnItemClickListener listener) {
        // Shows a centred picker whose two radio tabs share one adapter and one RecyclerView,
        // swapping between list1 and list2. Save reports the index held for the checked tab, with
        // "1" or "2" to say which list it belongs to.
        contentView = LayoutInflater.from(activity).inflate(R.layout.vba_pop_selected_audio, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();
        popupWindow.showAtLocation(new View(activity), Gravity.CENTER, 0, 0);
        RadioButton rb_01 = contentView.findViewById(R.id.rb_01);
        RadioButton rb_02 = contentView.findViewById(R.id.rb_02);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler);
        TextView tv_save = contentView.findViewById(R.id.tv_save);
        TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemDecorationPading(10));
        // The adapter starts on list1; the rb_01 and rb_02 listeners swap its contents later.
        AudioSeAdapter adapter = new AudioSeAdapter(activity, list1, R.layout.vba_item_audio_se);
        recyclerView.setAdapter(adapter);

        // The index fields outlive a single popup, so they are reset here to keep picks from an
        // earlier showing out of this one.
        firstSelectedIndex = -1;
        secondSelectedIndex = -1;

        rb_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The highlight is set to this tab's stored pick before the data is swapped.
                // Example: pick position 3 in tab 2, then check tab 1; firstSelectedIndex is -1,
                // so nothing is highlighted and a save now reports -1 with "1".
                if (isChecked) {
                    LogUtil.d("------------------", "刷新数据");
                    adapter.setSe(firstSelectedIndex);
                    adapter.addAllAndClear(list1);
                }
            }
        });

        rb_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.setSe(secondSelectedIndex);
                    adapter.addAllAndClear(list2);
                }
            }
        });

        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View clickView, int position, Object item) {
                // Records the tapped position for the visible tab and clears the other tab's pick,
                // so a save never reports a choice from the tab that is not shown.
                if (rb_01.isChecked()) {
                    firstSelectedIndex = position;
                    secondSelectedIndex = -1;
                    adapter.setSe(firstSelectedIndex);
                } else if (rb_02.isChecked()) {
                    secondSelectedIndex = position;
                    firstSelectedIndex = -1;
                    adapter.setSe(secondSelectedIndex);
                }
                // Redraws all rows so the old highlight clears and the new one appears.
                adapter.notifyDataSetChanged();
            }

        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, save does nothing and the popup stays open. If neither tab
                // is checked, no callback is made but the popup still closes.
                if (listener != null) {
                    if (rb_01.isChecked()) {
                        listener.baseOnClick(v, firstSelectedIndex, "1");
                    } else if (rb_02.isChecked()) {
                        listener.baseOnClick(v, secondSelectedIndex, "2");
                    }
                    popupWindow.dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener; the index fields keep their values until
                // the next showing resets them.
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 录音 参数设置
     */
    public void showRecorderParameterPopup(String bitrate, String sampleRate,boolean isHighPrecision,boolean isNoiseReduction, ParamsConfirmListener listener) {
        // Shows a bottom sheet preloaded with the current bitrate, sample rate, precision and
        // noise-reduction values. Save passes the option keys held by the two grids, the precision
        // radio and the switch to ParamsConfirmListener.onConfirm.
        contentView = LayoutInflater.from(activity).inflate(R.layout.vba_pop_recorder_set_parameter, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();
        popupWindow.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);
        RecyclerView recyclerView01 = contentView.findViewById(R.id.recycler_01);
        // GridLayoutManager extends LinearLayoutManager, so the two-column grid fits this declared
        // type.
        LinearLayoutManager manager01 = new GridLayoutManager(activity, 2);
        manager01.setOrientation(RecyclerView.VERTICAL);
        recyclerView01.setLayoutManager(manager01);
        recyclerView01.addItemDecoration(new ItemDecorationPading(10));
        RecorderParameterAdapter paramAdapter1 = new RecorderParameterAdapter(activity, AudioPresets.getBitrates(), R.layout.vba_item_recorder_parameter);
        // The adapter marks the preset whose key matches the incoming bitrate. Tapping a preset
        // replaces the key and redraws the grid, and save later reads the key back with getKey.
        paramAdapter1.setKey(bitrate);
        recyclerView01.setAdapter(paramAdapter1);
        paramAdapter1.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<OptionItem>() {
            @Override
            public void onItemClick(View view, int position, OptionItem item) {
                paramAdapter1.setKey(item.getKey());
                paramAdapter1.notifyDataSetChanged();
            }
        });

        RecyclerView recyclerView02 = contentView.findViewById(R.id.recycler_02);
        LinearLayoutManager manager02 = new GridLayoutManager(activity, 2);
        manager02.setOrientation(RecyclerView.VERTICAL);
        recyclerView02.setLayoutManager(manager02);
        recyclerView02.addItemDecoration(new ItemDecorationPading(10));
        RecorderParameterAdapter paramAdapter2 = new RecorderParameterAdapter(activity, AudioPresets.getSampleRates(), R.layout.vba_item_recorder_parameter);
        // Same scheme as the bitrate grid, for the sample rate presets.
        paramAdapter2.setKey(sampleRate);
        recyclerView02.setAdapter(paramAdapter2);
        paramAdapter2.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<OptionItem>() {
            @Override
            public void onItemClick(View view, int position, OptionItem item) {
                paramAdapter2.setKey(item.getKey());
                paramAdapter2.notifyDataSetChanged();
            }
        });

        TextView tv_save = contentView.findViewById(R.id.tv_save);
        TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);
        RadioButton rb_01 = contentView.findViewById(R.id.rb_01);
        RadioButton rb_02 = contentView.findViewById(R.id.rb_02);

        Switch aSwitch = contentView.findViewById(R.id.switch01);

        // rb_02 stands for high precision. Both radios are set explicitly, so the start state
        // follows the argument whatever the layout checks by default.
        if(isHighPrecision) {
            rb_02.setChecked(true);
            rb_01.setChecked(false);
        } else {
            rb_01.setChecked(true);
            rb_02.setChecked(false);
        }

        aSwitch.setChecked(isNoiseReduction);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // isHighPrecision is read back from rb_02, the same radio the preload used, so
                    // opening and saving without changes returns the values passed in.
                    listener.onConfirm(paramAdapter1.getKey(), paramAdapter2.getKey(),rb_02.isChecked(),aSwitch.isChecked());
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 录音警告
     */
    public void showRecorderWarnPopup() {
        // Shows a centred warning popup with no callback.
        contentView = LayoutInflater.from(activity).inflate(R.layout.vba_pop_recorder_warn, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();
        popupWindow.showAtLocation(new View(activity), Gravity.CENTER, 0, 0);
        ConstraintLayout con_layout = contentView.findViewById(R.id.con_layout);

        // Any click listener, even an empty one, makes the layout clickable, so taps on it are
        // consumed by the layout.
        con_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 音量编辑
     */
    public void showVolumeEditPopup(View view, AudioEditVolumeEntity volumeEntity, OnItemClickListener listener) {
        // Save writes the edited values back into the entity given, or into a new one when it is
        // null. A null entity also skips filling the controls, which then keep their layout
        // defaults.
        final AudioEditVolumeEntity entity = volumeEntity != null ? volumeEntity : new AudioEditVolumeEntity(100, 0, 0, 0);
        // Shows a bottom sheet for volume, tone, fade-out and fade-in. Save copies the controls
        // into the entity and hands it to the listener with position 0.
        contentView = LayoutInflater.from(activity).inflate(R.layout.vba_pop_audio_edit_volume, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();
        popupWindow.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);

        SeekBar volumeSeekBar = contentView.findViewById(R.id.seekBar_01);
        TextView ti_progress = contentView.findViewById(R.id.tv_progress);
        SeekBar toneSeekBar = contentView.findViewById(R.id.seekBar_02);
        TextView tv_progress_02 = contentView.findViewById(R.id.tv_progress_02);


        Switch switch01 = contentView.findViewById(R.id.switch01);
        RadioButton rb_end_01 = contentView.findViewById(R.id.rb_end_01);
        RadioButton rb_end_02 = contentView.findViewById(R.id.rb_end_02);
        RadioButton rb_end_03 = contentView.findViewById(R.id.rb_end_03);
        RadioButton rb_end_04 = contentView.findViewById(R.id.rb_end_04);
        RadioButton rb_end_05 = contentView.findViewById(R.id.rb_end_05);
        RadioButton rb_end_06 = contentView.findViewById(R.id.rb_end_06);

        Switch switch02 = contentView.findViewById(R.id.switch02);
        RadioButton rb_start_01 = contentView.findViewById(R.id.rb_start_01);
        RadioButton rb_start_02 = contentView.findViewById(R.id.rb_start_02);
        RadioButton rb_start_03 = contentView.findViewById(R.id.rb_start_03);
        RadioButton rb_start_04 = contentView.findViewById(R.id.rb_start_04);
        RadioButton rb_start_05 = contentView.findViewById(R.id.rb_start_05);
        RadioButton rb_start_06 = contentView.findViewById(R.id.rb_start_06);

        RadioButton rb_01 = contentView.findViewById(R.id.rb_01);

        // The fields are filled only when the caller passed an entity; the fallback entity's
        // values are never shown.
        if (volumeEntity != null) {
            volumeSeekBar.setProgress(entity.getVolumeProgress());
            ti_progress.setText(entity.getVolumeProgress() + "%");

            toneSeekBar.setProgress(entity.getToneProgress());
            tv_progress_02.setText("" + entity.getToneProgress());

            // A fade-out value from 1 to 6 checks rb_end_01 to rb_end_06 after all six are
            // cleared. For example, 4 turns switch01 on and checks only rb_end_04. A value above 6
            // turns the switch on with no radio checked. A value of 0 or less turns the switch off
            // and leaves the radios as the layout set them.
            if (entity.getFadeOut() > 0) {
                switch01.setChecked(true);
                rb_end_01.setChecked(false);
                rb_end_02.setChecked(false);
                rb_end_03.setChecked(false);
                rb_end_04.setChecked(false);
                rb_end_05.setChecked(false);
                rb_end_06.setChecked(false);
                switch (entity.getFadeOut()) {
                    case 1:
                        rb_end_01.setChecked(true);
                        break;
                    case 2:
                        rb_end_02.setChecked(true);
                        break;
                    case 3:
                        rb_end_03.setChecked(true);
                        break;
                    case 4:
                        rb_end_04.setChecked(true);
                        break;
                    case 5:
                        rb_end_05.setChecked(true);
                        break;
                    case 6:
                        rb_end_06.setChecked(true);
                        break;
                }
            } else {
                switch01.setChecked(false);
            }

            // Same mapping for fade-in: values 1 to 6 go to rb_start_01 to rb_start_06 under
            // switch02.
            if (entity.getFadeIn() > 0) {
                switch02.setChecked(true);
                rb_start_01.setChecked(false);
                rb_start_02.setChecked(false);
                rb_start_03.setChecked(false);
                rb_start_04.setChecked(false);
                rb_start_05.setChecked(false);
                rb_start_06.setChecked(false);
                switch (entity.getFadeIn()) {
                    case 1:
                        rb_start_01.setChecked(true);
                        break;
                    case 2:
                        rb_start_02.setChecked(true);
                        break;
                    case 3:
                        rb_start_03.setChecked(true);
                        break;
                    case 4:
                        rb_start_04.setChecked(true);
                        break;
                    case 5:
                        rb_start_05.setChecked(true);
                        break;
                    case 6:
                        rb_start_06.setChecked(true);
                        break;
                }
            } else {
                switch02.setChecked(false);
            }
        }

        // This listener is attached after the initial setProgress, so the starting label is set by
        // hand in the fill-in block above. From here on the label follows the bar as a percentage.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ti_progress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The tone label shows the bare progress number, with no percent sign.
        toneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_progress_02.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        TextView tv_save = contentView.findViewById(R.id.tv_save);
        TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The entity is either the caller's own object or the fallback, so these
                    // writes change the caller's object in place even when no callback fires.
                    entity.setVolumeProgress(volumeSeekBar.getProgress());
                    entity.setToneProgress(toneSeekBar.getProgress());


                    // Switch on maps the first checked radio to 1 through 6. If the switch is on
                    // but no radio is checked, fadeOut keeps its old value. For example, a stored
                    // 3 stays 3. Switch off always writes 0.
                    if (switch01.isChecked()) {
                        if (rb_end_01.isChecked()) {
                            entity.setFadeOut(1);
                        } else if (rb_end_02.isChecked()) {
                            entity.setFadeOut(2);
                        } else if (rb_end_03.isChecked()) {
                            entity.setFadeOut(3);
                        } else if (rb_end_04.isChecked()) {
                            entity.setFadeOut(4);
                        } else if (rb_end_05.isChecked()) {
                            entity.setFadeOut(5);
                        } else if (rb_end_06.isChecked()) {
                            entity.setFadeOut(6);
                        }
                    } else {
                        entity.setFadeOut(0);
                    }

                    // Same rule for fade-in under switch02.
                    if (switch02.isChecked()) {
                        if (rb_start_01.isChecked()) {
                            entity.setFadeIn(1);
                        } else if (rb_start_02.isChecked()) {
                            entity.setFadeIn(2);
                        } else if (rb_start_03.isChecked()) {
                            entity.setFadeIn(3);
                        } else if (rb_start_04.isChecked()) {
                            entity.setFadeIn(4);
                        } else if (rb_start_05.isChecked()) {
                            entity.setFadeIn(5);
                        } else if (rb_start_06.isChecked()) {
                            entity.setFadeIn(6);
                        }
                    } else {
                        entity.setFadeIn(0);
                    }

                    // The listener is called only when rb_01 is checked. Otherwise the entity has
                    // still been updated above, and the popup closes.
                    if (rb_01.isChecked()) {
                        if (listener != null) {
                            listener.baseOnClick(v, 0, entity);
                        }
                    }

                    popupWindow.dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing to the entity.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 调整
     */
    public void showAdjustmentPopup(View view, Listeners.OnResultListener callback) {
        // Shows a bottom slider. Save reports its position as a fraction through OnResultListener.
        contentView = LayoutInflater.from(activity).inflate(R.layout.vba_pop_adjustment, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();
        popupWindow.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);

        TextView tv_save = contentView.findViewById(R.id.tv_save);
        TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);
        TextView tv_progress = contentView.findViewById(R.id.tv_progress);
        SeekBar seekBar = contentView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is only written when the progress changes, so the layout's own text
                // shows until the bar moves.
                tv_progress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {

                    // Progress is divided by 100 as a float, so 75 gives 0.75. The zero branch
                    // gives 0, the same as the division would.
                    float progress = seekBar.getProgress() == 0 ? 0 : Float.valueOf(seekBar.getProgress()) / 100;
                    callback.onResult(progress);
                    popupWindow.dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置
     */
    public void showSetAudioPopup(View view, Listeners.OnResultListener callback) {
        // Shows a bottom sheet with three radios. Save reports "1", "2" or "3" for the checked
        // one.
        contentView = LayoutInflater.from(activity).inflate(R.layout.vba_pop_set_audio, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();
        popupWindow.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);
        RadioButton rb_01 = contentView.findViewById(R.id.rb_01);
        RadioButton rb_02 = contentView.findViewById(R.id.rb_02);
        RadioButton rb_03 = contentView.findViewById(R.id.rb_03);
        TextView tv_save = contentView.findViewById(R.id.tv_save);
        TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, save does nothing and the popup stays open. With no radio
                // checked, no result is sent but the popup closes.
                if (callback != null) {
                    if (rb_01.isChecked()) {
                        callback.onResult("1");
                    } else if (rb_02.isChecked()) {
                        callback.onResult("2");
                    } else if (rb_03.isChecked()) {
                        callback.onResult("3");
                    }
                    popupWindow.dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Receives the chosen bitrate and sample-rate option keys, whether rb_02 (high precision) was
     * checked, and the noise-reduction switch state.
     */
    public interface ParamsConfirmListener {
        void onConfirm(String bitrate,
                       String sampleRate,boolean isHighPrecision,boolean isNoiseReduction);
    }
}
