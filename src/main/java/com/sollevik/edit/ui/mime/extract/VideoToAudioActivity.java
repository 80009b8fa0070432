/*
 * Shows a preview of a chosen video and extracts its audio into a new file by running an ffmpeg
 * command built from three choices: sample rate, bitrate and format. The static starters pass the
 * video path, its duration and an edit flag in the intent, and initView reads them, sets up the
 * player, the progress dialog and the option lists. Clicks toggle playback, pick another video
 * (which rebuilds the player through initVideo), change an option through a shared popup, or
 * confirm and run startFfmpeg. startFfmpeg runs ffmpeg on an io thread and handles its result on
 * the main thread. The player and the once-per-second progress ticker are shared state, and both
 * are released in onDestroy.
 */
package com.sollevik.edit.ui.mime.extract;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.dialog.FFmepgProgressDialog;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbvActivityToAudioBinding;
import com.sollevik.edit.utils.GlideEngine;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.utils.VideoPlayer;
import com.sollevik.edit.widget.pop.SingleSelectPopup;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.StorageUtil;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频提取音频
 */
public class VideoToAudioActivity extends WrapperBaseActivity<VbvActivityToAudioBinding, BasePresenter> {

    /**
     * Replaced on every initVideo call and released in onDestroy; the ticker reads this field on
     * each tick, so it always follows the current player.
     */
    private VideoPlayer mVideoPlayer;
    private String videoPath;
    /**
     * Set by playPause to the state the player is being switched into.
     */
    private boolean isVideoPlaying;
    /**
     * Taken from the intent and cast to int for the seek bar maximum and the duration label;
     * picking another video does not change it.
     */
    private long duration;
    private int mode = 1;

    /**
     * The current selections, read by startFfmpeg when it builds the command and the output file
     * name.
     */
    private OptionItem rateEn;
    private OptionItem bitEn;
    private OptionItem formatEn;
    /**
     * One popup instance serves all three option lists.
     */
    private SingleSelectPopup pop;

    /**
     * Filled in initView; each item is built with the same string for both constructor arguments.
     */
    private List<OptionItem> rateL = new ArrayList<>();
    private List<OptionItem> bitL = new ArrayList<>();
    private List<OptionItem> formatL = new ArrayList<>();
    /**
     * Kept because startFfmpeg sets the title and the progress through the builder after the
     * dialog has been created from it.
     */
    private FFmepgProgressDialog.Builder builder;
    private FFmepgProgressDialog dialog;
    private String mKey;
    private boolean isEdit;

    /**
     * Puts no isEdit extra, so initView reads false and the extract button stays invisible.
     */
    public static void startActivity(Context context, String videoPath, long duration) {
        Intent intent = new Intent(context, VideoToAudioActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("duration", duration);
        context.startActivity(intent);
    }

    /**
     * Passing isEdit true makes the extract button visible; false gives the same screen as the
     * three-argument starter.
     */
    public static void startActivity(Context context, String videoPath, long duration, boolean isEdit) {
        Intent intent = new Intent(context, VideoToAudioActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("duration", duration);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbv_activity_to_audio);
    }

    @Override
    protected void onDestroy() {
        // Releases the player and stops the ticker so neither outlives the activity.
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        if (observable != null) {
            observable.dispose();
        }
    }

    /**
     * Creates a player bound to playerView for videoPath, hides its controls, sets the seek bar
     * range and duration label from duration, and starts the ticker if it is not running yet.
     */
    private void initVideo() {
        // Called again after a new video is picked; the previous player is stopped and released
        // here, playing or paused.
        if (mVideoPlayer != null) {
            mVideoPlayer.play(false);
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        mVideoPlayer = new VideoPlayer(this);
        binding.playerView.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, videoPath);

        // Both callbacks are empty; the seek bar and the current-time label are driven by the
        // ticker in setObservable.
        mVideoPlayer.setUpdateListener(new VideoPlayer.OnProgressUpdateListener() {
            @Override
            public void onFirstTimeUpdate(long currentPosition, long duration) {
            }

            @Override
            public void onProgressUpdate(long currentPosition, long duration, long bufferedPosition) {

            }
        });
        binding.playerView.setUseController(false);
        // For example, a duration of 125000 from the intent gives a seek bar maximum of 125000,
        // and the label is formatted from the same number.
        binding.seekBar.setMax((int) duration);
        binding.tvDuration.setText(VTBStringUtils.durationToString((int) duration));
        // setObservable checks for null, so picking another video does not start a second ticker.
        setObservable();
    }

    /**
     * In the playing branch play receives false, and in the paused branch it receives true,
     * because isPlaying() cannot change between the check and the call.
     */
    private void playPause() {
        isVideoPlaying = !mVideoPlayer.isPlaying();
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
            binding.ivPlay.setImageResource(R.mipmap.aa_28_24);
        } else {
            mVideoPlayer.seekTo(mVideoPlayer.getPlayer().getCurrentPosition());
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
            binding.ivPlay.setImageResource(R.mipmap.aa_29_24);
        }
    }

    /**
     * Emits once per second on the io scheduler and handles each tick on the main thread; while
     * paused, a tick leaves the seek bar and label as they are.
     */
    private void setObservable() {
        if (observable == null) {
            observable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (mVideoPlayer != null) {
                                if (mVideoPlayer.isPlaying()) {
                                    // Math.round resolves to its float overload here, so the
                                    // position is converted to float and rounded to the int that
                                    // setProgress takes.
                                    binding.seekBar.setProgress(Math.round(mVideoPlayer.getPlayer().getCurrentPosition()));
                                    // The label is formatted from the seek bar's stored value
                                    // rather than by reading the player again.
                                    binding.tvCurrent.setText(VTBStringUtils.durationToString(binding.seekBar.getProgress()));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Null until the first initVideo; it holds only the ticker, not the extraction subscription.
     */
    Disposable observable = null;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is consumed and does nothing
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Every key other than back goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindEvent() {
        setRightImageOnClickListener();
        // Every click from the layout binding is routed to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.text_audio_extract));
        // The extras must be read before initVideo, which uses videoPath and duration.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        binding.tvExtractAudio.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        videoPath = getIntent().getStringExtra("videoPath");
        duration = getIntent().getLongExtra("duration", 0);
        mKey = getIntent().getStringExtra("key");
        // The dialog is created once here and reused for each extraction.
        builder = new FFmepgProgressDialog.Builder(mContext);
        dialog = builder.create();
        initVideo();

        binding.tv01.setText(videoPath);
        pop = new SingleSelectPopup(mContext);

        // On a fresh activity all three fields are null, so the defaults 16000, 256 and wav are
        // always applied, and tv02, tv03 and tv04 show them.
        if (rateEn == null || StringUtils.isEmpty(rateEn.getValue())) {
            rateEn = new OptionItem("16000", "16000");
            binding.tv02.setText(rateEn.getValue());
        }

        if (bitEn == null || StringUtils.isEmpty(bitEn.getValue())) {
            bitEn = new OptionItem("256", "256");
            binding.tv03.setText(bitEn.getValue());
        }

        if (formatEn == null || StringUtils.isEmpty(formatEn.getValue())) {
            formatEn = new OptionItem("wav", "wav");
            binding.tv04.setText(formatEn.getValue());
        }

        // Each default chosen above also appears in its list: 16000 in rateL, 256 in bitL and wav
        // in formatL.
        rateL.add(new OptionItem("8000", "8000"));
        rateL.add(new OptionItem("11025", "11025"));
        rateL.add(new OptionItem("16000", "16000"));
        rateL.add(new OptionItem("22050", "22050"));
        rateL.add(new OptionItem("24000", "24000"));
        rateL.add(new OptionItem("44100", "44100"));
        rateL.add(new OptionItem("48000", "48000"));
        bitL.add(new OptionItem("32", "32"));
        bitL.add(new OptionItem("128", "128"));
        bitL.add(new OptionItem("192", "192"));
        bitL.add(new OptionItem("256", "256"));
        bitL.add(new OptionItem("320", "320"));
        formatL.add(new OptionItem("mp3", "mp3"));
        formatL.add(new OptionItem("aac", "aac"));
        formatL.add(new OptionItem("wav", "wav"));
        formatL.add(new OptionItem("m4a", "m4a"));

    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        // Dispatches on the view id, and each branch handles one control.
        if (id == R.id.iv_play) {
            playPause();
        } else if (id == R.id.tv_extract_audio) {
            // Extraction starts only from confirm; cancelling leaves the screen unchanged.
            DialogUtil.showConfirmDialog(mContext, "", getString(R.string.vbv_toast_warn_01), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    startFfmpeg();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.con_01) {
            // 判断是否有权限了
            PermissionHelper.requestPermissions(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean allGranted) {
                    if (allGranted) {
                        // The picker allows one video only, between 3 and 3600 seconds (60 * 60)
                        // long; it opens only when every requested permission is granted.
                        com.huantansheng.easyphotos.EasyPhotos.createAlbum(mContext, false, false, new GlideEngine())
                                .setCount(1)
                                .setVideo(true)
                                .onlyVideo()
                                .setVideoMaxSecond(60 * 60)
                                .setVideoMinSecond(3)
                                .start(new com.huantansheng.easyphotos.callback.SelectCallback() {
                                    @Override
                                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                                        // Takes the first picked item, updates the path label and
                                        // rebuilds the player; cancelling keeps the current video.
                                        String path = resultPhotos.get(0).path;
                                        LogUtil.d("---------------", path);
                                        videoPath = path;
                                        binding.tv01.setText(videoPath);
                                        initVideo();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.con_04) {
            // The chosen item is cast back to OptionItem and stored, and the label is updated so
            // that the label and the field match.
            pop.showAtBottom(view, formatL, formatEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object item) {
                    formatEn = (OptionItem) item;
                    binding.tv04.setText(formatEn.getValue());
                }
            });
        } else if (id == R.id.con_03) {
            pop.showAtBottom(view, bitL, bitEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object item) {
                    bitEn = (OptionItem) item;
                    binding.tv03.setText(bitEn.getValue());
                }
            });
        } else if (id == R.id.con_02) {
            pop.showAtBottom(view, rateL, rateEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object item) {
                    rateEn = (OptionItem) item;
                    binding.tv02.setText(rateEn.getValue());
                }
            });
        }
    }

    private void startFfmpeg() {
        // Pauses the preview, shows the progress dialog and then does the file work on the io
        // scheduler; the emitted string is the output path on success and an empty string on
        // failure.
        mVideoPlayer.play(false);
        builder.setTitle(getString(R.string.text_audio_extract));
        dialog.show();
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // Joins the storage directory, a separator, the extract label, a
                            // timestamp, a dot and the chosen format, so choosing mp3 gives a name
                            // ending in ".mp3".
                            String outputPath = StorageUtil.getPath(mContext, getString(R.string.file_name)) + File.separator + getString(R.string.text_audio_extract) + VTBTimeUtils.currentDateParserLong() + "." + formatEn.getValue();
                            String cmd;
                            // aac  m4a mp3 wav
                            if (formatEn.getValue().equals("wav")) {
                                cmd = "ffmpeg -i %s -ac 1 -ar " + rateEn.getValue() + " -b:a " + bitEn.getValue() + "k -f wav %s";
                            } else if (formatEn.getValue().equals("mp3")) {
                                cmd = "ffmpeg -i %s -f mp3 -acodec libmp3lame -ar " + rateEn.getValue() + " -b:a " + bitEn.getValue() + "k %s";
                            } else if (formatEn.getValue().equals("aac")) {
                                cmd = "ffmpeg -i %s -acodec aac -strict experimental -ar " + rateEn.getValue() + " -b:a " + bitEn.getValue() + "k -y %s";
                            } else if (formatEn.getValue().equals("m4a")) {
                                cmd = "ffmpeg -i %s -vn -ar " + rateEn.getValue() + " -b:a " + bitEn.getValue() + "k %s";
                            } else {
                                cmd = "";
                            }
                            // The two %s placeholders are left in the string for getFFmpegCmd,
                            // which receives videoPath and outputPath.
                            String[] cmdline = VTBStringUtils.getFFmpegCmd(cmd, videoPath, outputPath);
                            // A one-element array lets the anonymous listener store the result. If
                            // onEnd never runs, the value stays -1 and counts as failure.
                            final int[] code = {-1};
                            // This runs on the io scheduler thread, and outputPath is emitted only
                            // after this call returns, and only when ffmpeg reports success.
                            new FFmpegHandler(null).executeSync(cmdline, new OnHandleListener() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onProgress(int progress, int progressSecond) {

                                    LogUtil.d("--------------------", progress + "onProgress" + progressSecond);
                                    // The progress value is posted to the UI thread before it is
                                    // passed to the builder, so the dialog is updated from the
                                    // main thread.
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            builder.setProgress(progress);
                                        }
                                    });
                                }

                                @Override
                                public void onMsg(@NonNull String message) {

                                }

                                @Override
                                public void onEnd(int result, @NonNull String message) {
                                    LogUtil.d("--------------------", "onEnd");
                                    // Only a result of 0 is treated as success when the path is
                                    // emitted below.
                                    code[0] = result;
                                }
                            });

                            emitter.onNext(code[0] == 0 ? outputPath : "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception still emits an empty string, so the consumer dismisses
                            // the dialog and reports the error.
                            emitter.onNext("");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中更新UI
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The dialog is dismissed before either branch, so it closes on success
                        // and on failure alike.
                        dialog.dismiss();
                        if (!StringUtils.isEmpty(s)) {
                            ToastHelper.show(getString(R.string.toast_warn_success_save));
                            LogUtil.d("------------------", s);

                            // On success the output path is recorded with the type "type_extract"
                            // and the activity closes.
                            VTBStringUtils.insert(mContext, s, "type_extract");
                            finish();
                        } else {
                            // The error message is formatted with the extract label inserted into
                            // its placeholder.
                            ToastHelper.show(String.format(getString(R.string.vbv_toast_warn_error_04), getString(R.string.text_audio_extract)));
                        }
                    }
                });
    }
}
