/*
 * Builds a screen that mixes up to five local audio tracks into one file. Each chosen file gets a
 * row with a range bar scaled to the summed length of all tracks, its own volume, a preview button
 * and, except on the first row, a delete button. pathList and volumeList are kept in step by
 * index, and showView rebuilds every row (and viewList and hsList) from pathList whenever a track
 * is added or removed. Saving reads each row's selected range and writes a silent WAV as long as
 * the furthest selected end. It then runs one FFmpeg amix command on an IO thread, which delays
 * each track to its start and applies its volume. A one-second timer moves the preview seek bar
 * while the shared player is playing.
 */
package com.sollevik.edit.ui.mime.blend;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivityBlendBinding;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.sollevik.edit.utils.SilenceAudioUtils;
import com.sollevik.edit.utils.TypeValueUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.sollevik.edit.widget.view.AudioRangeSeekBar;
import com.sollevik.edit.widget.view.RulerTwoView;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.base.listener.Listeners;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 混音页面
 */
public class BlendActivity extends BaseActivity<VbaActivityBlendBinding, BasePresenter> {

    /**
     * Trailing "add audio" tile, inflated once in initView and re-appended after the track rows on
     * every rebuild.
     */
    private View addView;
    /**
     * Row views in pathList order; merge reads each row's selected range from here by the same
     * index.
     */
    private List<View> viewList;
    /**
     * Per-track volume factor, parallel to pathList; new tracks start at 1, which merge treats as
     * "no volume filter".
     */
    private List<Float> volumeList;
    /**
     * Each row's HorizontalScrollView, scrolled in step with the time ruler in bindEvent.
     */
    private List<ViewGroup> hsList;
    /**
     * Source file paths of the tracks; index 0 is the file passed in through the "path" extra.
     */
    private List<String> pathList;
    private MediaPlayerUtil playerUtil;
    private AudioPopupHelper popAdj;
    private FFmpegHandler ffmpegHandler = null;
    /**
     * Sum of all track lengths in whole seconds, recomputed by showView; it sets the ruler length
     * and every row's absolute maximum.
     */
    private int durationTotal; // 音频总时长（秒）
    private FilenameInputDialog nameDialog;
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private com.viterbi.common.widget.popup.SelectPopupWindow popwindow;


    // RxJava Disposable，用于取消播放进度刷新的订阅
    Disposable observable = null;

    /**
     * Only attaches the layout; the base class is expected to call initView and bindEvent
     * afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_blend);
    }

    /**
     * Creates the helpers, seeds the lists with the incoming track and builds the first set of
     * rows.
     */
    @Override
    public void initView() {
        popAdj = new AudioPopupHelper(mContext);
        playerUtil = new MediaPlayerUtil(null);
        ffmpegHandler = new FFmpegHandler(null);
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();
        popwindow = new com.viterbi.common.widget.popup.SelectPopupWindow(mContext);
        String path = getIntent().getStringExtra("path");

        viewList = new ArrayList<>();
        pathList = new ArrayList<>();
        hsList = new ArrayList<>();
        volumeList = new ArrayList<>();
        // Volume entry for the incoming track, so volumeList and pathList start with one entry
        // each.
        volumeList.add(1f);
        addView = getAddView();
        pathList.add(path);
        // Rows must exist before the timer starts, because the timer touches binding.seekBar.
        showView();
        // Starts the one-second progress timer; it lives until onDestroy disposes it.
        setObservable();
        CoreManager.getInstance().attach(this);
    }

    /**
     * Routes all bound clicks to onClickCallback and ties the track scroll views to the time
     * ruler's scroll position.
     */
    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.hsTime.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.logMessage("-------------------", scrollX + "==" + scrollY);
                // Copies the ruler's scrollX to every row, so that all tracks and the time scale
                // show the same time window.
                for (int i = 0; i < hsList.size(); i++) {
                    if (hsList.get(i) != null)
                        hsList.get(i).setScrollX(scrollX);
                }
            }
        });
    }

    /**
     * Creates the progress subscription only once, because of the null check, so repeated calls do
     * not stack timers.
     */
    private void setObservable() {

        if (observable == null) {
            observable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()) // 使Observable在io线程池中执行
                    .observeOn(AndroidSchedulers.mainThread()) // 使订阅者在主线程中执行
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            // Progress is pushed only while playing, so a paused preview leaves
                            // the bar where it stopped.
                            if (playerUtil.isPlaying() && binding.seekBar != null) {
                                binding.seekBar.setProgress(playerUtil.getcurrentduring());
                            }
                        }
                    });
        }
    }

    /**
     * Rebuilds every track row and the ruler from pathList; viewList and hsList are cleared here
     * and refilled by getView, so callers only need to keep pathList and volumeList correct.
     */
    private void showView() {
        // Removing all children also detaches addView, so adding it again below does not fail
        // because it still has a parent.
        binding.llView.removeAllViews();
        viewList.clear();
        hsList.clear();

        durationTotal = 0; // 音频总时长（秒）
        // Durations are summed first, because every row is scaled to the same total. For example,
        // tracks of 30 s and 20 s give durationTotal 50 for both rows.
        for (int i = 0; i < pathList.size(); i++) {
            // The millisecond duration is cut down to whole seconds, so 12 345 ms counts as 12.
            int during = VTBStringUtils.getLocalVideoDuration(pathList.get(i)) / 1000; // 秒
            durationTotal += during;
        }
        for (int i = 0; i < pathList.size(); i++) {
            // The index passed is the 1-based position, taken from viewList's size before this row
            // is added.
            View view = getView(pathList.get(i), durationTotal, viewList.size() + 1);
            binding.llView.addView(view);
            viewList.add(view);
        }
        // The add tile always goes after the last track row.
        binding.llView.addView(addView);
        LogUtil.logValue("----------------------", durationTotal);
        View inflate = mContext.getLayoutInflater().inflate(R.layout.vba_view_rt, null);
        RulerTwoView rulerTime = inflate.findViewById(R.id.ruler_time);
        // A fresh ruler is inflated on every rebuild so that its length matches the new
        // durationTotal.
        rulerTime.setLengthOfRuler(durationTotal);
        binding.llRt.removeAllViews();
        binding.llRt.addView(inflate);
    }

    /**
     * Inflates the add tile once; its click goes through addAudioClick and its five-track limit.
     */
    private View getAddView() {
        View view = mContext.getLayoutInflater().inflate(R.layout.vba_layout_add_audio, null);
        view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                addAudioClick();
            }
        });
        return view;
    }

    /**
     * Inflates one track row. maxRang is the total length in seconds, and index is the row's
     * 1-based position, which its listeners use as index - 1 into the parallel lists.
     */
    private View getView(String path, int maxRang, int index) {
        View inflate = mContext.getLayoutInflater().inflate(R.layout.vba_view_blend_audio, null);
        AudioRangeSeekBar rSeekbar = inflate.findViewById(R.id.r_seekbar);
        ImageView ivSet = inflate.findViewById(R.id.iv_set);
        ImageView ivPlay = inflate.findViewById(R.id.iv_play);
        ImageView ivDelete = inflate.findViewById(R.id.iv_delete);
        TextView tvItemName = inflate.findViewById(R.id.tv_item_name);
        HorizontalScrollView hs = inflate.findViewById(R.id.hs);
        // Registers this row's scroll view for ruler syncing.
        hsList.add(hs);
        // Consumes every touch, so a row never scrolls by itself and only follows the ruler.
        hs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvItemName.setText(new File(path).getName());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rSeekbar.getLayoutParams();
        // The bar width is derived from the total seconds through the mm-to-px helper, so all rows
        // are equally wide no matter how long their own track is.
        float pxByMmX = TypeValueUtil.getPxByMmX(maxRang, mContext);
        layoutParams.width = (int) pxByMmX;
        rSeekbar.setLayoutParams(layoutParams);
        // The track's own length, in whole seconds, becomes the width of the selectable window
        // inside the total range.
        int duration = VTBStringUtils.getLocalVideoDuration(path) / 1000; // 秒
        rSeekbar.setAbsoluteMaxValue(maxRang);
        rSeekbar.setMBetweenAbsoluteValue(duration);
        // The first track cannot be deleted, which keeps at least one entry in pathList.
        if (index == 1) {
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                // Removes the track's path, scroll view and volume at the same index, then
                // rebuilds so that the remaining rows get new indices.
                pathList.remove(index - 1);
                hsList.remove(index - 1);
                volumeList.remove(index - 1);
                showView();
            }
        });
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup returns the chosen volume as a Float, which is stored at this row's
                // index for merge to read.
                popAdj.showAdjustmentPopup(v, new Listeners.OnResultListener() {
                    @Override
                    public void onResult(Object arg) {
                        volumeList.set(index - 1, (float) arg);
                    }
                });
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the track's length, rebuilt from whole seconds back into milliseconds for
                // formatting.
                binding.tvDuration.setText(VTBStringUtils.durationToString(duration * 1000));
                play(path);
            }
        });
        return inflate;
    }

    /**
     * Dispatches the screen's clicks by view id.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_name) {
            // The rename dialog is seeded with the current name and format; a confirmed new name
            // only updates the label.
            nameBuilder.setFileNames(binding.tvName.getText().toString(), binding.tvSeType.getText().toString())
                    .setCallback(new OnItemClickListener() {
                        @Override
                        public void baseOnClick(View view, int pos, Object newName) {
                            binding.tvName.setText(newName.toString());
                            ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                        }
                    });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            // Format picker: the chosen option's name becomes the format label.
            popwindow.showPopup(view, AudioPresets.getFormats(), null, new OnItemClickListener() {

                @Override
                public void baseOnClick(View view, int pos, Object selected) {
                    OptionItem item = (OptionItem) selected;
                    binding.tvSeType.setText(item.getName());
                }
            });
        } else if (id == R.id.tv_save) {
            // Mixing needs at least two tracks.
            if (pathList.size() <= 1) {
                ToastHelper.show("最少选择两个音频");
                return;
            }
            // The default export name is "混音" followed by the current yyMMddHHmmss time.
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
            String dateString = TimeUtils.getNowString(format);
            String name = "混音" + dateString;
            // The export dialog hands back the chosen name and format, and merge runs with isShow
            // true.
            AudioExportDialog exportDialog = new AudioExportDialog(this, name, (saveName, saveFormat) -> {
                merge(saveName, saveFormat, true);
            });
            exportDialog.show();

        } else if (id == R.id.iv_play) {
            // This button only pauses; playback is started from a row's play button through play.
            if (playerUtil.isPlaying()) {
                playerUtil.pauseMusic();
                binding.ivPlay.setImageResource(R.mipmap.aa_28_24);
            }
        }
    }


    /**
     * Mixes all tracks on an IO thread and then reports on the main thread. An empty emitted
     * string means failure. When isShow is false, the output goes to a timestamped .wav file
     * instead of the chosen name and format.
     */
    @SuppressLint("CheckResult")
    private void merge(String name, String format, boolean isShow) {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                try {
                    // A timestamped scratch folder holds the silence file and is deleted after
                    // FFmpeg returns.
                    String tempDir = com.seldelix.new_tool_121.utils.FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong();
                    File f = new File(tempDir);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    tempDir += File.separator;
                    // An empty name falls back to a timestamp; if name.format already exists, a
                    // timestamp is appended to the name instead of overwriting the file.
                    String outPath = com.seldelix.new_tool_121.utils.FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name) + "." + format;
                    if (com.seldelix.new_tool_121.utils.FileUtils.isPathExist(outPath)) {
                        outPath = com.seldelix.new_tool_121.utils.FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name) + VTBTimeUtils.currentDateParserLong() + "." + format;
                    }
                    float minT = 0f;
                    float maxT = 0f;
                    // Finds the latest selected end over all rows, in seconds, which sets how long
                    // the silence file is.
                    for (int i = 0; i < viewList.size(); i++) {
                        AudioRangeSeekBar rSeekbar = viewList.get(i).findViewById(R.id.r_seekbar);
                        LogUtil.logMessage("----------------",rSeekbar.getSelectedAbsoluteMinValue() + "==" + rSeekbar.getSelectedAbsoluteMaxValue());

                        if (i == 0) {
                            minT = rSeekbar.getSelectedAbsoluteMinValue();
                        }
                        if (minT > rSeekbar.getSelectedAbsoluteMinValue()) {
                            minT = rSeekbar.getSelectedAbsoluteMinValue();
                        }
                        if (maxT < rSeekbar.getSelectedAbsoluteMaxValue()) {
                            maxT = rSeekbar.getSelectedAbsoluteMaxValue();
                        }
                    }

                    // The silence file is input 0, so the mix spans at least up to the furthest
                    // selected end.
                    String silencePath = tempDir + VTBTimeUtils.currentDateParserLong() + ".wav";
                    // maxT is cut down to whole seconds before converting, so 12.7 s gives 12000
                    // ms of silence.
                    SilenceAudioUtils.makeSilenceWav(silencePath, ((int) maxT) * 1000L);
                    LogUtil.logMessage("------------------", "空白音频路径" + silencePath);
                    StringBuffer filter = new StringBuffer();
                    StringBuffer positions = new StringBuffer("[0]");

                    // Arguments are joined with this separator token instead of spaces; every
                    // later input reuses it.
                    String inputArgs = "-i" + "-789-456-" + silencePath;

                    for (int i = 0; i < viewList.size(); i++) {
                        AudioRangeSeekBar rSeekbar = viewList.get(i).findViewById(R.id.r_seekbar);
                        // Input 0 is the silence file, so track i is input i+1. Each track is
                        // delayed by its selected start in milliseconds, and volume is added only
                        // when it is not 1. For example, two tracks starting at 0 s and 5.2 s, the
                        // second at 0.5, give
                        // "[1]adelay=0:all=1:[aud1];[2]adelay=5200:all=1,volume=0.5:[aud2];[0][aud1][aud2]amix=inputs=3"
                        // (all=1 delays every channel, not only the first).
                        filter.append("[").append(i + 1).append("]").append("adelay=").append(Math.round(rSeekbar.getSelectedAbsoluteMinValue() * 1000)).append(":all=1");
                        // The volume filter is skipped at exactly 1, so untouched tracks get only
                        // the delay.
                        if (volumeList.get(i) != 1f)
                            filter.append(",").append("volume=" + volumeList.get(i));
                        filter.append(":[aud").append(i + 1).append("];");
                        positions.append("[aud").append(i + 1).append("]");

                        // Track inputs follow the silence file in pathList order, matching the
                        // [i+1] labels in the filter.
                        inputArgs += "-789-456-" + "-i" + "-789-456-" +  pathList.get(i);
                    }
                    // The input count includes the silence file, so two tracks give amix=inputs=3.
                    filter.append(positions).append("amix=inputs=").append(pathList.size() + 1);

                    final String outWavPath = com.seldelix.new_tool_121.utils.FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
                    if (!isShow) {
                        outPath = outWavPath;
                    }
                    // Starts at -1, so the run counts as a success only if onEnd reports code 0.
                    final int[] result = {-1};
                    // Runs FFmpeg synchronously on this IO thread; onEnd stores the exit code
                    // before the result is emitted below.
                    ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg %s -filter_complex %s -vsync 2 -y %s", inputArgs, filter.toString(), outPath), new OnHandleListener() {

                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onEnd(int code, @NonNull String message) {
                            LogUtil.logMessage("--------------------", "onEnd");
                            result[0] = code;
                        }

                        @Override
                        public void onProgress(int progress, int max) {
                            LogUtil.logMessage("--------------------", progress + "onProgress" + max);
                        }

                        @Override
                        public void onMsg(@NonNull String message) {

                        }
                    });
                    // Removes the scratch folder, including the silence file, whether or not the
                    // mix succeeded.
                    com.seldelix.new_tool_121.utils.FileUtils.delete(tempDir);

                    // Emits the output path on success and an empty string otherwise, which the
                    // subscriber treats as an error.
                    emitter.onNext(result[0] == 0 ? outPath : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is reported as an empty string, so the loading dialog is still
                    // dismissed.
                    emitter.onNext("");
                    LogUtil.logMessage("-------------", "Exception" + e.getMessage());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            // Runs on the main thread: hides the loader, then shows an error or success toast and
            // records the output.
            @Override
            public void accept(String outPath) throws Exception {
                hideLoadingDialog();
                if (StringUtils.isEmpty(outPath)) {
                    ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "混合"));
                } else {
                    if (isShow) {
                        ToastHelper.show(String.format(getString(R.string.alert_title_success), "混音") + outPath);
                    }
                    // If the success path does not exist on disk, the first track is copied there,
                    // so the recorded path points to a real file.
                    File file = new File(outPath);
                    if (!file.exists()) {
                        FileUtils.copy(pathList.get(0), outPath);
                    }
                    // Records the output path under the "type_blend" category.
                    VTBStringUtils.insert(mContext, outPath, "type_blend");
                }
            }
        });

    }

    /**
     * Returns true for the back key, so it is consumed here; other keys are reported as not
     * handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Releases the player and stops the progress timer so neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerUtil != null)
            playerUtil.release();
        if (observable != null)
            observable.dispose();
    }

    /**
     * Previews one track through the shared player; the first call sets up the player and its
     * listeners, and later calls switch tracks through next.
     */
    private void play(String path) {
        if (playerUtil.meaIsNull()) {
            playerUtil.startMusic(path, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts once preparation completes; the seek bar's maximum
                            // is set to the player's reported length so that timer updates map
                            // onto it.
                            playerUtil.rePlayMusic();
                            int during = playerUtil.getDuring();
                            LogUtil.logMessage("------------", during + "最大");
                            binding.seekBar.setMax(during);
                            if (binding.ivPlay != null)
                                binding.ivPlay.setImageResource(R.mipmap.aa_29_24);
                        }
                    },
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the play icon is reset and the bar is filled to its
                            // maximum.
                            binding.ivPlay.setImageResource(R.mipmap.aa_28_24);
                            if (binding.seekBar != null)
                                binding.seekBar.setProgress(binding.seekBar.getMax());
                        }
                    });
        } else {
            // The player already exists, so it switches to the new path without new listeners.
            playerUtil.next(path);
        }
    }

    // 加号点击事件
    private void addAudioClick() {
        // Caps the mix at five tracks; the check uses the number of rows on screen.
        if (viewList.size() >= 5) {
            ToastHelper.show("最多选择5条音频");
            return;
        }
        // Asks for storage read and write access first; the track picker opens only if all
        // permissions are granted.
        PermissionHelper.requestPermissions(this,
                true,
                true,
                "",
                "当前功能需要使用存储权限,点击确定获取",
                true,
                VTBStringUtils.getPersmissionsPrompt(mContext),
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean isAllGranded) {
                        if (isAllGranded) {
                            Intent intent = new Intent(mContext, AudioListActivity.class);
                            launcher.launch(intent);
                        }
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            // Only an OK result that carries an "audio" entity adds a track; a cancelled pick
            // changes nothing.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                AudioEntity audio = (AudioEntity) result.getData().getSerializableExtra("audio");
                if (audio != null) {
                    // Adds the path with a default volume of 1 so the lists stay parallel, then
                    // rebuilds all rows.
                    pathList.add(audio.getPath());
                    volumeList.add(1f);
                    showView();
                }
            }
        }
    });

}
