/*
 * Creates a silent audio file of a user-chosen length. Three pickers give minutes, seconds and
 * milliseconds. The save buttons first ask for storage permission, then an export dialog collects
 * a name and format, and merge() builds the file on an io thread and reports back on the main
 * thread. An empty result string means failure and a path means success, after which the file is
 * recorded under "type_blank" and the screen closes.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityBlankBinding;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.SilenceAudioUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.view.PickerView;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BlankActivity extends WrapperBaseActivity<VbaActivityBlankBinding, BasePresenter> {
    /**
     * Integer.valueOf reads the zero-padded picker labels back: "01", "30" and "250" give 90 s and
     * 90250 ms, and the largest choice, 59:59.999, gives 3599999 ms. A zero total is refused
     * before the loading dialog appears.
     */
    private void merge(String name, String format) {
        int minute = Integer.valueOf(binding.minutePv.getSelectedItem());
        int second = Integer.valueOf(binding.secondPv.getSelectedItem());
        int milliSecond = Integer.valueOf(binding.secondMill.getSelectedItem());

        int totalSeconds = minute * 60 + second;
        int totalMillis = totalSeconds * 1000 + milliSecond;

        if (totalMillis == 0) {
            ToastHelper.show("请选择时间");
            return;
        }
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<String> emitter) throws Exception {
                try {
                    // makeSilenceWav writes WAV; other formats are written to a temp WAV first and
                    // converted by ffmpeg, which picks the codec from the extension.
                    String dstPath = FileUtils.getSavePath(mContext) + File.separator + name + "." + format;
                    String wavPath = format.equals("wav") ? dstPath : FileUtils.getTempFilePath(mContext) + File.separator + name + ".wav";
                    SilenceAudioUtils.makeSilenceWav(wavPath, totalMillis);
                    // A one-element array is used because the anonymous listener cannot assign a
                    // local variable; it is read once executeSync returns and stays 0 for wav, so
                    // that path counts as success.
                    final int[] result = {0};
                    if (!wavPath.equals(dstPath)) {
                        // ffmpeg's -y flag lets it overwrite an existing file with the same name
                        // in the save folder.
                        new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -y -i %s %s", wavPath, dstPath), new OnHandleListener() {
                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void onMsg(String msg) {
                            }

                            @Override
                            public void onProgress(int progress, int duration) {
                            }

                            @Override
                            public void onEnd(int resultCode, String resultMsg) {
                                result[0] = resultCode;
                            }
                        });
                        // The temp wav is deleted whether or not the conversion succeeded.
                        new File(wavPath).delete();
                    }
                    // A nonzero ffmpeg result code or any exception becomes an empty string, which
                    // the subscriber turns into the failure toast.
                    emitter.onNext(result[0] == 0 ? dstPath : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The loading dialog closes first, so it goes away on both outcomes.
                        hideLoadingDialog();
                        if (!StringUtils.isEmpty(s)) {
                            ToastHelper.show(String.format(getString(R.string.alert_title_success), "生成空白音频"));
                            LogUtil.log("------------------", s);
                            VTBStringUtils.insert(mContext, s, "type_blank");
                            finish();
                        } else {
                            ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "空白音频生成"));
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
        // Labels are zero-padded strings, 00–59 for minutes and seconds and 000–999 for
        // milliseconds, so merge can parse them directly.
        List<String> minuteList = new ArrayList<>();
        List<String> secondList = new ArrayList<>();
        List<String> millisList = new ArrayList<>();

        DecimalFormat doubleDigits = new DecimalFormat("00"); // 00 表示要显示两位数字
        DecimalFormat triplicateDigits = new DecimalFormat("000"); // 000 表示要显示三位数字

        for (int i = 0; i < 60; i++) {
            minuteList.add(doubleDigits.format(i));
        }

        for (int i = 0; i < 60; i++) {
            secondList.add(doubleDigits.format(i));
        }

        for (int i = 0; i < 1000; i++) {
            millisList.add(triplicateDigits.format(i));
        }

        binding.minutePv.setItems(minuteList, 1);
        binding.minutePv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onItemSelected(String text) {
            }
        });

        binding.secondPv.setItems(secondList, 0);
        binding.secondPv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onItemSelected(String text) {
            }
        });

        binding.secondMill.setItems(millisList, 0);
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            PermissionHelper.requestPermissions(this, true, true, "", "当前功能需要使用存储权限,点击确定获取",
                    true, VTBStringUtils.getPersmissionsPrompt(mContext),
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                // The default name is the prefix plus a twelve-digit yyMMddHHmmss
                                // timestamp, so names made in different seconds differ.
                                String defaultName = "空白音频" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));

                                AudioExportDialog dialog = new AudioExportDialog(mContext, defaultName, (name, format) -> {
                                    mergeAudio(name, format);
                                });
                                dialog.show();
                            }
                        }

                        // Forwards to the activity's merge; the dialog's name and format become
                        // the file name and its extension.
                        private void mergeAudio(String name, String format) {
                            merge(name, format);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_blank);
    }
}
