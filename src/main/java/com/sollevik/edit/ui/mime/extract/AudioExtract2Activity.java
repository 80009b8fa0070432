/*
 * Takes the audio path from the intent and runs two ffmpeg jobs on it in turn on the io scheduler,
 * loading each result into its own player. The first job writes a mono track with centre-panned
 * sound cancelled. Its main-thread consumer then starts the second job, which band-limits and
 * denoises the same input. One wave loading dialog stays open across both jobs and closes only
 * when the second job ends. Each job stores its subscription in the extraction field, so onDestroy
 * disposes whichever step is running.
 */
package com.sollevik.edit.ui.mime.extract;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.AudioType;
import com.sollevik.edit.R;
import com.sollevik.edit.audioplayer.ExtractAudioPlayer;
import com.sollevik.edit.databinding.VbaActivityAudioExtract2Binding;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.widget.dialog.WaveLoadingDialog;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class AudioExtract2Activity extends WrapperBaseActivity<VbaActivityAudioExtract2Binding, BasePresenter> {
    private int audioDu;
    private String audioPath;
    private FFmpegHandler ffmpegHandler = null;
    /**
     * The first player is bound to include2 and plays the first job's track; the second is bound
     * to include3 and plays the second job's track.
     */
    ExtractAudioPlayer playerPresenter, playerPresenter2;
    private int type;
    private boolean isPlay;
    /**
     * Created on first use by showWaveLoadingDialog and reused after that. The tip and progress
     * setters do nothing while it is null.
     */
    WaveLoadingDialog mWaveLoadingDialog;
    // The running step of the chain, disposed in onDestroy.
    private Disposable extraction;

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        setRightTitleOnClickListener();
    }

    @Override
    public void initView() {
        // The "type" extra only picks one of the two toolbar titles at the initToolBar call; it
        // defaults to 0 when absent.
        audioPath = getIntent().getStringExtra("path");
        type = getIntent().getIntExtra("type", 0);
        ffmpegHandler = new FFmpegHandler(null);
        initToolBar(type == 0 ? "伴奏提取" : "人声分离");
        getImageViewLeft().setImageResource(R.mipmap.vba_ic_back_two);
        // Each player's listener pauses the other player, so at most one plays at a time. This
        // listener reads playerPresenter2 only when it fires, and by then the next statement has
        // already assigned it.
        playerPresenter = new ExtractAudioPlayer(this, binding.include2, 0, new ExtractAudioPlayer.OnPlayListener() {
            @Override
            public void onPlay() {
                if (playerPresenter2.isPlaying()) {
                    playerPresenter2.pause();
                }
            }
        });

        playerPresenter2 = new ExtractAudioPlayer(this, binding.include3, AudioType.HUMAN_VOICE, new ExtractAudioPlayer.OnPlayListener() {
            @Override
            public void onPlay() {
                if (playerPresenter.isPlaying()) {
                    playerPresenter.pause();
                }
            }
        });
        // Starts the two-step chain. The dialog opened here is closed only by getHumanVoice's
        // consumer.
        getAccompaniment(audioPath);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        // Both players get saveAudioFile, whether or not each extraction produced a file.
        if (id == R.id.btn_save) {
            playerPresenter.saveAudioFile();
            playerPresenter2.saveAudioFile();
        }
    }

    /**
     * Runs on the io scheduler and returns the output path, or "" if ffmpeg failed or an exception
     * was thrown.
     */
    private void getAccompaniment(String path) {
        // The dialog is shown before the tips are set because setWaveLoadingDialogTips ignores a
        // null dialog.
        showWaveLoadingDialog();
        setWaveLoadingDialogTips("正在提取伴奏");
        extraction = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                try {
                    // The output takes the input's base name plus a suffix and goes into the temp
                    // folder as WAV. For example, song.mp3 becomes <temp>/song_<suffix>.wav.
                    String fileNameNoExtension = FileUtils.getFileNameNoExtension(path) + "_伴奏";
                    String outPath = com.seldelix.new_tool_121.utils.FileUtils.getTempFilePath(mContext) + File.separator + fileNameNoExtension + ".wav";
                    FFmpegHandler ffmpegHandler = new FFmpegHandler(null);
                    // A one-element array lets the anonymous listener write the exit code. It
                    // stays -1 if onEnd never runs, and then an empty path is emitted.
                    final int[] code = {-1};
                    // The pan filter keeps the left channel and inverts the right; -ac 1 then
                    // mixes them to mono, roughly (L - R) / 2. Sound equal in both channels
                    // cancels: L=0.5, R=0.5 gives 0, and L=0.6, R=0.2 gives 0.2. executeSync
                    // blocks this worker until ffmpeg returns; -y replaces the output of an earlier
                    // song of the same name. The path is emitted only when onEnd reports success.
                    ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -af pan='stereo|c0=c0|c1=-1*c1' -ac 1 -y %s", path, outPath), new OnHandleListener() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onProgress(int progress, int pts) {
                            LogUtil.d("--------------------", progress + "onProgress" + pts);
                            // onProgress is called on the worker thread, so the dialog update is
                            // posted to the UI thread.
                            runOnUiThread(() -> updateProgress(progress));
                        }

                        private void updateProgress(int progress) {
                            setWaveLoadingDialogProgress(progress);
                        }

                        @Override
                        public void onMsg(@NonNull String message) {

                        }

                        @Override
                        public void onEnd(int result, @NonNull String msg) {
                            LogUtil.d("--------------------", "onEnd");
                            code[0] = result;
                        }
                    });
                    emitter.onNext(code[0] == 0 ? outPath : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // A failed first job only shows a toast. The chain still goes on to the second job
                // below.
                if (!StringUtils.isEmpty(s)) {
                    LogUtil.d("------------------", s);
                    // The player gets the file path and a duration string read back from the
                    // written file.
                    playerPresenter.setAudio(s, VTBStringUtils.durationToString(VTBStringUtils.getLocalVideoDuration(s)));
                } else {
                    ToastHelper.show("提取伴奏失败");
                }
                // This runs on the main thread once the first result arrives. It replaces
                // extraction with the second job's subscription.
                getHumanVoice(path);
            }
        });
    }

    /**
     * Second step of the chain. The dialog is already showing, so only its tip text changes here.
     */
    private void getHumanVoice(String path) {
        setWaveLoadingDialogTips("正在提取人声");
        extraction = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                try {
                    String fileNameNoExtension = FileUtils.getFileNameNoExtension(path) + "_人声";
                    String outPath = com.seldelix.new_tool_121.utils.FileUtils.getTempFilePath(mContext) + File.separator + fileNameNoExtension + ".wav";
                    //去除噪音
                    FFmpegHandler ffmpegHandler = new FFmpegHandler(null);
                    final int[] code = {-1};
                    // The high-pass at 200 Hz and low-pass at 3000 Hz keep roughly the 200–3000 Hz
                    // band. afftdn then applies FFT denoising with a white-noise model and a -50
                    // dB noise floor. With no -ac option, the output keeps the input's channel
                    // count.
                    ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -af highpass=f=200,lowpass=f=3000,afftdn=nt=w:nf=-50 -y %s", path, outPath), new OnHandleListener() {
                        @Override
                        public void onBegin() {
                            LogUtil.i("--------------------", "onBegin");
                        }

                        @Override
                        public void onProgress(int progress, int pts) {
                            LogUtil.d("--------------------", progress + "onProgress" + pts);
                            runOnUiThread(() -> updateProgress(progress));
                        }

                        private void updateProgress(int progress) {
                            setWaveLoadingDialogProgress(progress);
                        }

                        @Override
                        public void onMsg(@NonNull String message) {
                            LogUtil.i("--------------------", "onMsg: " + message);
                        }

                        @Override
                        public void onEnd(int result, @NonNull String msg) {
                            LogUtil.d("--------------------", "onEnd: " + msg);
                            code[0] = result;
                        }
                    });
                    // An exit code of 0 emits the path. Anything else, including -1 left when
                    // onEnd never ran, emits "".
                    emitter.onNext(code[0] == 0 ? outPath : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                    LogUtil.d("-------------", "Exception" + e.getMessage());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The dialog is dismissed before the check, so it closes on both success and
                // failure.
                dismissWaveLoadingDialog();
                if (!StringUtils.isEmpty(s)) {
                    LogUtil.d("------------------", s);
                    playerPresenter2.setAudio(s, VTBStringUtils.durationToString(VTBStringUtils.getLocalVideoDuration(s)));
                } else {
                    ToastHelper.show("提取人声失败");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_audio_extract2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPlay = false;
        // Closes the dialog and drops the chain if extraction is still running when the screen
        // goes away.
        dismissWaveLoadingDialog();
        // The check covers a screen destroyed before initView assigned the first job.
        if (extraction != null) {
            extraction.dispose();
        }
        if (playerPresenter != null) {
            playerPresenter.release();
        }
        if (playerPresenter2 != null) {
            playerPresenter2.release();
        }
    }

    private void showWaveLoadingDialog() {
        if (mWaveLoadingDialog == null) {
            mWaveLoadingDialog = new WaveLoadingDialog(this);
        }
        mWaveLoadingDialog.show();
    }

    private void dismissWaveLoadingDialog() {
        // The isShowing check makes repeated calls harmless, for example the final consumer
        // followed by onDestroy.
        if (mWaveLoadingDialog != null && mWaveLoadingDialog.isShowing()) {
            mWaveLoadingDialog.dismiss();
        }
    }

    private void setWaveLoadingDialogResult(int result) {
        if (mWaveLoadingDialog != null) {
            mWaveLoadingDialog.setResult(result);
        }
    }

    private void setWaveLoadingDialogProgress(int progress) {
        if (mWaveLoadingDialog != null) {
            mWaveLoadingDialog.setProgress(progress);
        }
    }

    private void setWaveLoadingDialogTips(String message) {
        if (mWaveLoadingDialog != null) {
            mWaveLoadingDialog.setTips(message);
        }
    }
}
