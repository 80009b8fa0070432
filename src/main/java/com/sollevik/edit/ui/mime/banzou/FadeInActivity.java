/*
 * Applies an audio fade-in, fade-out or both to the file named by the intent's "path" extra, by
 * building an ffmpeg afade filter and running it off the main thread. initView reads the file,
 * sets the stepper limit and prepares the player. Clicks move two whole-second fade lengths and,
 * on save, open an export dialog whose name and format go to startFfmpeg. startFfmpeg emits either
 * the output path or an empty string, and a main-thread consumer hides the loading dialog, shows a
 * toast and records the result. onDestroy releases the player and disposes the pending job.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.audioplayer.SimpleAudioPlayer;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivityFadeInBinding;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 描述：淡入淡出
 */
public class FadeInActivity extends BaseActivity<VbaActivityFadeInBinding, BasePresenter> {
    private SimpleAudioPlayer playerPresenter;
    private SelectPopupWindow popwindow;
    private FFmpegHandler ffmpegHandler = null;
    private String audioPath;

    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;
    /**
     * Kept so onDestroy can dispose the subscription and stop the result reaching an activity that
     * is gone.
     */
    private Disposable disposable;

    /**
     * Shows the loading dialog, then runs ffmpeg on an io thread. The consumer is the only place
     * that hides the dialog, so each path through subscribe has to emit exactly one value.
     */
    private void startFfmpeg(String inputPath, String fileName, String suffix) {
        showLoadingDialog();
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // Uses the given name, or a timestamp when the name is empty. For "song" and
                    // "mp3" the result is "<save dir>/song.mp3". If that path is taken, a
                    // timestamp is appended to the base name, as in "song<timestamp>.mp3", so an
                    // existing file is not overwritten.
                    String outputFile = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(fileName) ? VTBTimeUtils.currentDateParserLong() : fileName) + "." + suffix;
                    if (FileUtils.isPathExist(outputFile)) {
                        //存在
                        outputFile = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(fileName) ? VTBTimeUtils.currentDateParserLong() : fileName) + VTBTimeUtils.currentDateParserLong()  + "." + suffix;
                    }
                    String fadeInFilter = "";
                    String fadeOutFilter = "";
                    // The length in seconds with its fraction, so the fade-out ends at the file's
                    // end. For a 95.8 s file a 5 s fade-out gives "afade=t=out:st=90.8:d=5.0".
                    float duration = VTBStringUtils.getLocalVideoDuration(inputPath) / 1000f;
                    // The steppers hold whole seconds. As floats they print with a fraction, so 5
                    // becomes "d=5.0".
                    float fadeIn = intTime;
                    float fadeOut = outTime;
                    // A zero length leaves its filter out. The save handler rejects the case where
                    // both are zero, so at least one filter is always present.
                    if (fadeIn != 0) {
                        fadeInFilter = "afade=t=in:st=0:d=" + fadeIn;
                    }
                    if (fadeOut != 0) {
                        // the comma only separates the fade-out from a preceding fade-in
                        fadeOutFilter = (StringUtils.isEmpty(fadeInFilter) ? "" : ",") + "afade=t=out:st=" + (duration - fadeOut) + ":d=" + fadeOut;
                    }
                    // With a 3 s fade-in and a 5 s fade-out on a 95.8 s file, the filter is
                    // "afade=t=in:st=0:d=3.0,afade=t=out:st=90.8:d=5.0". The two %s take the input
                    // and output paths passed to getFFmpegCmd.
                    String cmdIn = "ffmpeg -i %s -filter_complex " + fadeInFilter + fadeOutFilter + " %s";
                    // executeSync blocks this io thread until ffmpeg returns, so the path is
                    // emitted only after the run ends, and only if ffmpeg succeeded.
                    final int[] exit = {-1};
                    ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd(cmdIn, inputPath, outputFile), new OnHandleListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onProgress(int progress, int pts) {
                            LogUtil.d("--------------------", progress + "onProgress" + pts);
                        }

                        @Override
                        public void onEnd(int result, @NonNull String resultMsg) {
                            exit[0] = result;
                        }

                        @Override
                        public void onMsg(@NonNull String message) {
                        }
                    });
                    // Only a result of 0 yields the path. Any other result yields an empty string,
                    // which the consumer reports as a failed save.
                    emitter.onNext(exit[0] == 0 ? outputFile : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception also emits an empty string, so the loading dialog is still
                    // hidden and the error toast is shown.
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                hideLoadingDialog();
                if (!StringUtils.isEmpty(s)) {
                    ToastHelper.show(String.format(getString(R.string.alert_title_success), "淡入淡出处理"));
                    LogUtil.d("------------------", s);
                    // Records the new file under the "type_fadein" tag.
                    VTBStringUtils.insert(mContext, s, "type_fadein");
                } else {
                    ToastHelper.show(getString(R.string.toast_warn_error_save_02));
                }
            }
        });
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.create();
        popwindow = new SelectPopupWindow(mContext);
        ffmpegHandler = new FFmpegHandler(null);
        audioPath = getIntent().getStringExtra("path");
        String durationText = getIntent().getStringExtra("duration");
        File fileTemp = new File(audioPath);
        binding.tvName02.setText(fileTemp.getName());
        // The file length in whole seconds, truncated by integer division and capped at 60. A 95.8
        // s file gives 95, which is capped to 60. A 20.5 s file gives 20. This is the upper bound
        // for each fade stepper.
        max = VTBStringUtils.getLocalVideoDuration(audioPath) / 1000;
        if (max > 60) {
            max = 60;
        }
        playerPresenter = new SimpleAudioPlayer(this, binding.layoutPlayer);
        // The duration text from the intent is passed to the player as it is. The fade limit above
        // comes from the file itself.
        playerPresenter.setAudio(audioPath, durationText);
        playerPresenter.hideInfo();
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_name) {// 重命名
            // The dialog opens prefilled with the current save name and format. The callback
            // writes the chosen name back into tvSaveName.
            nameBuilder.setFileNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).setCallback(new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object o) {
                    binding.tvSaveName.setText(o.toString());
                    ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                }
            });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            // Shows the preset formats. The chosen item's name becomes the displayed format.
            popwindow.showPopup(v, AudioPresets.getFormats(), null, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object o) {
                    OptionItem node = (OptionItem) o;
                    binding.tvSeType.setText(node.getName());
                }
            });
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            // With both lengths at zero, neither filter would be built.
            if (intTime == 0 && outTime == 0) {
                ToastHelper.show("淡入和淡出不能同时为0");
                return;
            }
            // The suggested name carries a yyMMddHHmmss timestamp. The name and type picked in the
            // export dialog are what reach startFfmpeg.
            String defaultName = "淡入淡出" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            new AudioExportDialog(mContext, defaultName, (name, type) -> {
                startFfmpeg(audioPath, name, type);
            }).show();
        } else if (id == R.id.iv_start_reduce) {
            // Each stepper moves by one second and stays within 0..max. Fade-in and fade-out are
            // bounded separately, not against each other.
            if (intTime > 0) {
                intTime = intTime - 1;
            }
            binding.tvSize.setText(intTime + "秒");
        } else if (id == R.id.iv_start_add) {
            if (intTime < max) {
                intTime = intTime + 1;
            }
            binding.tvSize.setText(intTime + "秒");
        } else if (id == R.id.iv_end_reduce) {
            if (outTime > 0) {
                outTime = outTime - 1;
            }
            binding.tvOut.setText(outTime + "秒");
        } else if (id == R.id.iv_end_add) {
            if (outTime < max) {
                outTime = outTime + 1;
            }
            binding.tvOut.setText(outTime + "秒");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_fade_in);
    }

    /**
     * Both fade lengths start at 1 second. max is set once in initView.
     */
    private int max;
    private int intTime = 1;
    private int outTime = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerPresenter != null) {
            playerPresenter.release();
        }
        // Disposing only stops delivery to the consumer.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, which consumes it, so only the on-screen back button
        // closes this screen. Any other key returns false.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
