/*
 * Lets the user pick an audio source from four tabbed lists and then either hands it back to the
 * calling screen or processes it with FFmpeg. A selection reaches the activity through setPath,
 * which stores filePath and isAudio; the save/confirm click later reads both. Non-audio picks are
 * first converted to a WAV file, then go through the same confirm step as audio. In
 * "type_inverted" mode, confirming runs an FFmpeg reverse job instead of returning a result. Each
 * FFmpeg job runs synchronously on the RxJava io scheduler and posts its output path (empty on
 * failure) to the main thread, where dialogs and toasts are updated.
 */
package com.sollevik.edit.ui.mime.audioList;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityAudioListBinding;
import com.sollevik.edit.ui.mime.banzou.AudioShowActivity;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.WaveLoadingDialog;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadMusicView, so the DownloadMusicPresenter created in initView can call
 * hideLoading and downMusicSuccess on it.
 */
public class AudioListActivity extends WrapperBaseActivity<VbaActivityAudioListBinding, AudioItemActionListener> implements DownloadMusicView {

    /**
     * Created in initTabs. Download results from downMusicSuccess are forwarded to it.
     */
    private SoundEffectFragment soundEffectFragment;
    /**
     * The field defaults match the intent defaults read in initView: 2000 and 60000 * 60 =
     * 3,600,000. getIntExtra returns an int, which is widened to long on assignment.
     */
    private long minTime = 2000, maxTime = 60000 * 60;
    /**
     * Set together with isAudio by either setPath overload. Stays null until one is called, which
     * the click handler checks for.
     */
    private String filePath;
    /**
     * True means filePath can be confirmed directly. False routes it through getAudio to extract a
     * WAV first.
     */
    private boolean isAudio;
    private ViewPager2Adapter pagerAdapter;
    private TabLayoutMediator mMediator;
    /**
     * Read from the "type" extra. "type_inverted" switches confirmation to the reverse job, and
     * the wave dialog's button also checks for "type_transformation".
     */
    private String type;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be bound here, because initView and bindEvent dereference binding.
        setDataBindingLayout(R.layout.vba_activity_audio_list);
    }

    @Override
    public void initView() {
        popWindow = new SelectPopupWindow(mContext);
        // Each limit falls back to the same default as its field when the extra is absent, so a
        // caller that omits both gets 2000 and 3,600,000.
        minTime = getIntent().getIntExtra("mintime", 2000);
        maxTime = getIntent().getIntExtra("maxtime", 60000 * 60);
        type = getIntent().getStringExtra("type");
        // The inverted-mode title comes from a string resource. Any other type, including null or
        // empty, gets the fixed "select audio" title.
        if (!StringUtils.isEmpty(type)) {
            if ("type_inverted".equals(type)) {
                initToolBar(getString(R.string.text_invert));
            } else {
                initToolBar("选择音频");
            }
        } else {
            initToolBar("选择音频");
        }
        // Tabs are built before the presenter is created, so soundEffectFragment already exists
        // when a download result can arrive.
        initTabs();
        createPresenter(new DownloadMusicPresenter(this));
    }

    @Override
    public void bindEvent() {
        // Every click routed through the binding goes to onClickCallback, which reacts only to the
        // save and confirm ids.
        binding.setOnClickListener(this::onClickCallback);
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public void downMusic(String url, String name, int index) {
        // Forwards the url, name and index unchanged to the presenter. Loading and completion come
        // back through hideLoading and downMusicSuccess.
        presenter.onItemAction(mContext, url, name, index);
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        // Save and confirm behave identically. With nothing selected, the user gets a warning
        // toast and no job starts.
        if (id == R.id.tv_save || id == R.id.tv_confirm) {
            if (StringUtils.isEmpty(filePath)) {
                ToastHelper.show(getString(R.string.toast_warn_file));
                return;
            }
            if (isAudio) {
                start(filePath);
            } else {
                getAudio(filePath);
            }
        }
    }

    /**
     * Converts the input to 16-bit little-endian PCM, mono, 16000 Hz, written as a timestamped
     * .wav in the save directory. On success it passes that WAV to start().
     */
    private void getAudio(String input) {
        showLoadingDialog();
        // The FFmpeg run is synchronous on the io thread. A nonzero exit code emits an empty path,
        // and the subscriber also checks that the file exists.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    final String savePathAudio = FileUtils.getSavePath(mContext) + File.separator
                            + "音频提取_" + VTBTimeUtils.currentDateParserLong() + ".wav";
                    // A one-element array lets the listener write the exit code from inside the
                    // callback. The initial -1 counts as failure if onEnd is never called.
                    final int[] result = {-1};
                    FFmpegHandler fmpegHandler = new FFmpegHandler(null);
                    String[] cmd = VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -acodec pcm_s16le -f s16le -ac 1 -ar 16000 -f wav %s", input, savePathAudio);
                    // executeSync blocks this io thread until FFmpeg finishes, so result[0] is
                    // final when the next statement reads it.
                    fmpegHandler.executeSync(cmd, new OnHandleListener() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onProgress(int percent, int progress) {
                            LogUtil.debug("--------------------", percent + "onProgress" + progress);

                        }

                        @Override
                        public void onMsg(@NonNull String msg) {

                        }

                        @Override
                        public void onEnd(int code, @NonNull String msg) {
                            result[0] = code;
                        }
                    });
                    // Only exit code 0 yields the output path; any other code emits an empty
                    // string.
                    emitter.onNext(result[0] == 0 ? savePathAudio : "");
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(audioPath -> {
                    hideLoadingDialog();
                    // Requires both a non-empty path and an existing file before refreshing the
                    // gallery and showing the confirm dialog for the new WAV.
                    if (!StringUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
                        VTBStringUtils.updateGallery(mContext, audioPath);
                        start(audioPath);
                    } else {
                        ToastHelper.show(getString(R.string.toast_warn_error_save_03));
                    }
                });


    }

    @Override
    public void hideLoading() {
        // DownloadMusicView callback that closes the base loading dialog.
        hideLoadingDialog();
    }

    @Override
    public void downMusicSuccess(String path, int position) {
        // An empty path means the download produced no file, so the user gets a save-error toast
        // and the fragment is not updated.
        if (StringUtils.isEmpty(path)) {
            ToastHelper.show(getString(R.string.toast_warn_error_save));
        } else {
            soundEffectFragment.setDownload(path, position);
        }
    }

    public void setPath(String filePath, boolean isAudio) {
        this.isAudio = isAudio;
        this.filePath = filePath;
        // The label shows the last path segment, e.g. "/sdcard/x/song.mp3" displays "song.mp3".
        binding.tvSeName.setText(new File(this.filePath).getName());
    }

    /**
     * Same as the two-argument overload, except the label shows the supplied name instead of the
     * file name.
     */
    public void setPath(String filePath, boolean isAudio, String name) {
        this.isAudio = isAudio;
        this.filePath = filePath;
        binding.tvSeName.setText(name);
    }

    /**
     * In "type_inverted" mode, confirming starts the reverse job. Otherwise confirming returns the
     * file to the caller as an AudioEntity under the "audio" extra with RESULT_OK, and this activity
     * finishes.
     */
    public void start(String path) {
        if (!StringUtils.isEmpty(type) && "type_inverted".equals(type)) {//倒放
            // The prompt reuses the current toolbar title text, which initView set to the invert
            // string in this mode.
            DialogUtil.showConfirmDialog(mContext, "", "点击确定开始" + getTopicTitle().getText().toString(), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    if ("type_inverted".equals(type)) {
                        startInverted(path);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            // File metadata is read only when the user confirms, so the modification time reflects
            // the file at that moment.
            File file = new File(path);
            DialogUtil.showConfirmDialog(mContext, "", "是否选择 :" + file.getName(), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    AudioEntity audioInfo = new AudioEntity();
                    audioInfo.setLastModified(file.lastModified());
                    audioInfo.setPath(path);
                    audioInfo.setName(file.getName());
                    // The duration comes from VTBStringUtils.getLocalVideoDuration, formatted by
                    // DurationFormatter.
                    audioInfo.setDuration(DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(path)));
                    // Extensions are matched case-sensitively and in order. "a/b.flac" gives
                    // "flac", while "a/b.MP3" or "a/b.opus" falls through to "0".
                    audioInfo.setFormat(path.endsWith(".mp3") ? "mp3" :
                            path.endsWith(".wav") ? "wav" :
                                    path.endsWith(".m4a") ? "m4a" :
                                            path.endsWith(".ogg") ? "ogg" :
                                                    path.endsWith(".aac") ? "aac" :
                                                            path.endsWith(".flac") ? "flac" : "0");
                    Intent intent = new Intent();
                    intent.putExtra("audio", audioInfo);
                    // The caller receives RESULT_OK with the AudioEntity under the "audio" key.
                    // finish() then closes this picker.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    private void initTabs() {
        // The adapter, offscreen limit, tab colour listener and pager adapter are set up once.
        // Later calls only rebuild the fragments and the mediator.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPager2Adapter(this);
            // A limit of 4 keeps all four pages alive, so switching tabs does not recreate their
            // lists.
            binding.viewPager.setOffscreenPageLimit(4);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.colorEFD364, null));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.colorGreyB8B, null));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            binding.viewPager.setAdapter(pagerAdapter);
        }
        // Clears the previous fragments so a repeated call does not append a second set.
        pagerAdapter.clearAllFragment();
        // Titles are indexed by tab position and must stay in the same order as the addFragment
        // calls below: audio 0, video 1, recording 2, clip 3.
        List<String> titles = new ArrayList<>();
        titles.add("音频");
        titles.add("视频");
        titles.add("录音");
        titles.add("剪辑");

        AudioListFragment audioListFragment = AudioListFragment.newInstance();
        soundEffectFragment = SoundEffectFragment.newInstance();
        VideoListFragment videoListFragment = VideoListFragment.newInstance();
        // Both recorder tabs share one fragment class and differ only in the type argument: newly
        // recorded files versus cropped ones.
        RecorderListFragment recorderFragment = RecorderListFragment.newInstance("type_establish");
        RecorderListFragment recorderListCuttingFragment = RecorderListFragment.newInstance("type_cropping");

        pagerAdapter.addFragment(audioListFragment);
        pagerAdapter.addFragment(videoListFragment);
        pagerAdapter.addFragment(recorderFragment);
        pagerAdapter.addFragment(recorderListCuttingFragment);

        // Detaching the old mediator first keeps the tab layout from being driven by two mediators
        // at once.
        if (mMediator != null) {
            mMediator.detach();
        }
        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
            // New tabs start in the unselected grey. The selection listener switches the colour
            // afterwards.
            String title = titles.get(position);
            TextView textView = new TextView(mContext);
            textView.setText(title);
            textView.setTextColor(getResources().getColor(R.color.colorGreyB8B, null));
            textView.setGravity(Gravity.CENTER);
            tab.setCustomView(textView);
        });
        mMediator.attach();
        // Refreshes the pager after the fragment list was replaced.
        pagerAdapter.notifyDataSetChanged();
    }

    //-------------------------------------------------倒放--------------------------------------------

    WaveLoadingDialog mWaveLoadingDialog;
    /**
     * Each holds the output of the last successful job of its kind and is reset to null when a job
     * starts. The wave dialog's button opens the result only when the matching field is set.
     */
    private String invertedAudioPath, transAudioPath;
    private SelectPopupWindow popWindow;

    /**
     * Reverses both the video and audio streams, keeping the source's format for the output name.
     * On success it records the file with tag "type_inverted" and stores it in invertedAudioPath.
     */
    private void startInverted(String path) {
        showWaveLoadingDialog();
        // Clearing the previous result first means the dialog button does nothing until this job
        // succeeds.
        invertedAudioPath = null;
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        final String savePathAudio = FileUtils.getSavePath(mContext) + File.separator
                                + "音频倒放_" + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(path);//.mp3 .wav
                        final int[] result = {-1};
                        FFmpegHandler fmpegHandler = new FFmpegHandler(null);
                        String[] cmd = VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -vf reverse -af areverse -preset superfast %s", path, savePathAudio);
                        fmpegHandler.executeSync(cmd, new OnHandleListener() {
                            @Override
                            public void onBegin() {

                            }

                            @Override
                            public void onProgress(int percent, int progress) {
                                LogUtil.debug("--------------------", percent + "onProgress" + progress);
                                // FFmpeg reports progress on the worker thread, so the dialog
                                // update is posted to the UI thread.
                                runOnUiThread(() -> {
                                    setWaveLoadingDialogProgress(percent);
                                });

                            }

                            @Override
                            public void onMsg(@NonNull String msg) {

                            }

                            @Override
                            public void onEnd(int code, @NonNull String msg) {
                                result[0] = code;
                            }
                        });
                        emitter.onNext(result[0] == 0 ? savePathAudio : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onNext("");
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        if (!StringUtils.isEmpty(path)) {
                            ToastHelper.show(String.format(getString(R.string.alert_title_success), getString(R.string.text_invert)));
                            LogUtil.debug("------------------", path);
                            // Success forces the dialog to 100 before switching it to result 1.
                            // Failure sets result 2, which is what the dialog's button handler
                            // reacts to.
                            setWaveLoadingDialogProgress(100);
                            setWaveLoadingDialogResult(1);
                            VTBStringUtils.insert(mContext, path, "type_inverted");
                            invertedAudioPath = path;
                        } else {
                            ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), getString(R.string.text_invert)));
                            setWaveLoadingDialogResult(2);
                        }

                    }
                });

    }

    /**
     * Converts the input to the given extension using a per-format FFmpeg command. It stores the
     * output in transAudioPath and tags it "type_transformation".
     */
    private void startTransformation(String path, final String format) {
        // An input already in the target format is rejected before any dialog appears, e.g.
        // "clip.mp3" with format "mp3".
        if (path.endsWith(format)) {
            ToastHelper.show(getString(R.string.toast_warn_error_08));
            return;
        }
        showWaveLoadingDialog();
        transAudioPath = null;
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        final String savePathAudio = FileUtils.getSavePath(mContext) + File.separator + getString(R.string.text_format_conversion)
                                + VTBTimeUtils.currentDateParserLong() + "." + format;//.mp3 .aac .wav .m4a .flac
                        String cmd = "";
                        if (format.equals("wav")) {//wav 语法
                            cmd = "ffmpeg -i %s -f wav %s";
                        } else if (format.equals("mp3")) {
                            cmd = "ffmpeg -i %s -f mp3 -acodec libmp3lame %s";
                        } else if (format.equals("aac")) {
                            cmd = "ffmpeg -i %s -acodec aac -strict experimental -y %s";
                        } else if (format.equals("m4a")) {
                            cmd = "ffmpeg -i %s %s";
                        } else if (format.equals("flac")) {
                            cmd = "ffmpeg -i %s -acodec flac -compression_level 12 %s";
                        }
                        // A format without a command, such as "ogg", emits an empty path after the
                        // dialog is already showing, so it ends in failure state 2.
                        if (StringUtils.isEmpty(cmd)) {
                            emitter.onNext("");
                            return;
                        }
                        // Same exit-code capture as the other jobs: -1 stays a failure unless
                        // onEnd reports 0.
                        final int[] result = {-1};
                        FFmpegHandler fmpegHandler = new FFmpegHandler(null);
                        String[] cmdline = VTBStringUtils.getFFmpegCmd(cmd, path, savePathAudio);
                        fmpegHandler.executeSync(cmdline, new OnHandleListener() {
                            @Override
                            public void onBegin() {

                            }

                            @Override
                            public void onProgress(int percent, int progress) {
                                LogUtil.debug("--------------------", percent + "onProgress" + progress);
                                runOnUiThread(() -> {
                                    setWaveLoadingDialogProgress(percent);
                                });

                            }

                            @Override
                            public void onMsg(@NonNull String msg) {

                            }

                            @Override
                            public void onEnd(int code, @NonNull String msg) {
                                result[0] = code;
                            }
                        });
                        emitter.onNext(result[0] == 0 ? savePathAudio : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onNext("");
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        if (!StringUtils.isEmpty(path)) {
                            ToastHelper.show(String.format(getString(R.string.alert_title_success), getString(R.string.text_format_conversion)));
                            LogUtil.debug("------------------", path);
                            setWaveLoadingDialogProgress(100);
                            setWaveLoadingDialogResult(1);
                            VTBStringUtils.insert(mContext, path, "type_transformation");
                            transAudioPath = path;
                        } else {
                            ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), getString(R.string.text_format_conversion)));
                            setWaveLoadingDialogResult(2);
                        }

                    }
                });

    }

    /**
     * The dialog is created lazily once and reused for every job. Button 1 opens the stored output
     * that matches the current type; other buttons are not handled here.
     */
    private void showWaveLoadingDialog() {
        if (mWaveLoadingDialog == null) {
            mWaveLoadingDialog = new WaveLoadingDialog(this, new WaveLoadingDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    if (which == 1) {
                        if ("type_inverted".equals(type) && !TextUtils.isEmpty(invertedAudioPath)) {
                            skipAudioShowAct(invertedAudioPath);
                        } else if ("type_transformation".equals(type) && !TextUtils.isEmpty(transAudioPath)) {
                            skipAudioShowAct(transAudioPath);
                        }

                    }
                }
            });
        }
        mWaveLoadingDialog.show();
    }

    private void skipAudioShowAct(String audioPath) {
        // The flag passed to AudioShowActivity is always true from this screen. This picker then
        // finishes, so back navigation skips it.
        AudioShowActivity.start(this, audioPath, true);
        finish();
    }

    private void setWaveLoadingDialogProgress(int progress) {
        // Guarded so progress or results arriving before the dialog exists are ignored.
        if (mWaveLoadingDialog != null) {
            mWaveLoadingDialog.setProgress(progress);
        }
    }

    private void setWaveLoadingDialogResult(int result) {
        if (mWaveLoadingDialog != null) {
            // In this class, 1 marks success and 2 marks failure.
            mWaveLoadingDialog.setResult(result);
        }
    }

    private void dismissWaveLoadingDialog() {
        // Dismisses only a dialog that exists and is currently showing, so calling it twice is
        // harmless.
        if (mWaveLoadingDialog != null && mWaveLoadingDialog.isShowing()) {
            mWaveLoadingDialog.dismiss();
        }
    }

}
