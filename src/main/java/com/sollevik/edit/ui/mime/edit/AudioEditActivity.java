/*
 * Hosts an audio editor that starts from one clip passed in the launching intent, lets the user
 * add up to five clips to join end to end and up to five clips to mix over them, and saves the
 * result with ffmpeg. Parallel lists hold each clip's path, its settings entry and its on-screen
 * view at matching indexes. showView rebuilds the whole timeline from the path lists after every
 * change and clears the selection. Selecting a waveform or mix bar stores it in typeView, which
 * the crop, replace, effect, volume and delete actions use to find the index of the clip they act
 * on. On save, start runs getFade on each clip, joins the concat clips, then delays and mixes the
 * mix clips into one output file on a background thread.
 */
package com.sollevik.edit.ui.mime.edit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivityAudioEditBinding;
import com.sollevik.edit.entitys.AudioEditVolumeEntity;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.utils.DensityUtil;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.CropAudioDialog;
import com.sollevik.edit.widget.dialog.effect.AudioEffectDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.sollevik.edit.widget.pop.SingleSelectPopup;
import com.sollevik.edit.widget.view.AudioRangeSeekBar;
import com.sollevik.edit.widget.view.wave02.SoundFile;
import com.sollevik.edit.widget.view.wave02.WaveformView_1;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 音频编辑
 */
public class AudioEditActivity extends BaseActivity<VbaActivityAudioEditBinding, BasePresenter> implements OnItemClickListener {
    /**
     * FFmpeg
     */
    private FFmpegHandler ffmpegHandler = null;
    /**
     * 播放
     */
    private MediaPlayerUtil playerUtil;
    /**
     * 音频数据
     */
    private List<String> pathList;
    /**
     * concatVolumeList holds one settings entry per concat clip in pathList, at the same index. Every
     * add, replace and remove on pathList must do the same on this list, or getFade reads the
     * wrong settings during save.
     */
    private List<AudioEditVolumeEntity> concatVolumeList;
    /**
     * mixVolumeList holds one settings entry per mix clip in aMixPathList, at the same index. It
     * must stay aligned with that list and with aMixViewList.
     */
    private List<AudioEditVolumeEntity> mixVolumeList;
    /**
     * Paths of the mix clips in the order they are mixed. Entry i becomes ffmpeg input i+1 at save
     * time, and the add handler stops at five entries.
     */
    private List<String> aMixPathList;
    /**
     * Clickable waveform containers, one per concat clip, at the same index as pathList. A hit for
     * indexOf(typeView) here marks the selection as a concat clip, and that index then reads
     * pathList and concatVolumeList.
     */
    private List<View> llWList;
    /**
     * Inflated waveform rows added to the timeline, one per concat clip. showView clears it and
     * refills it together with llWList.
     */
    private List<View> viewList;
    /**
     * Range seek bars of the mix clips, at the same index as aMixPathList. start reads each bar's
     * left thumb as that clip's start delay in seconds.
     */
    private List<View> aMixViewList;
    /**
     * Sum of the concat clips' durations in whole seconds, each clip truncated on its own. It sets
     * the ruler length and timeline width at 60dp per second, and the absolute maximum of every
     * mix seek bar.
     */
    private int durationTotal;
    /**
     * The currently selected waveform container or mix seek bar, or null when nothing is selected.
     * showView resets it to null on every rebuild because the views it could point to are removed.
     */
    private View typeView;

    /**
     * Builder of the effect dialog. It is given the selected clip's path before each show, and
     * this activity is its click listener, so its result arrives in baseOnClick.
     */
    private AudioEffectDialog.EffectPresenter builder;
    /**
     * Effect dialog created once from builder and reused for every clip.
     */
    private AudioEffectDialog dialog;

    /**
     * Popup helper used both for the volume settings popup and for the list of clips to select
     * from.
     */
    private AudioPopupHelper popM;

    /**
     * Bottom popup listing the formats from AudioPresets; the chosen name becomes the extension of
     * the saved file.
     */
    private SingleSelectPopup popwindow;
    //---------------------------------名称弹窗
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    /**
     * Created once in initView and shown on each rename click after its builder gets the current
     * name, format and callback.
     */
    private FilenameInputDialog nameDialog;
    //---------------------------------名称弹窗
    private CropAudioDialog.CropDialogBuilder croppingBuilder;
    /**
     * Crop dialog reused for each crop; its source path and callback are set on croppingBuilder
     * right before each show.
     */
    private CropAudioDialog croppingDialog;

    /**
     * Only sets the data-binding layout here; view setup lives in initView and listeners in
     * bindEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_audio_edit);
    }

    /**
     * Routes every click bound in the layout to onClickCallback and wires the playback seek bar.
     */
    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);

        binding.mediaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The player seeks only when the thumb is released, not on every drag step, and the
            // start-time label is set to the released position so it matches the player.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playerUtil.seekTo(seekBar.getProgress());
                binding.timeStart.setText(VTBStringUtils.durationToString(seekBar.getProgress()));
            }
        });
    }

    /**
     * Builds the dialogs and popups once, loads the clip from the intent extra path into the
     * player, and seeds the concat lists with that clip and a default settings entry before the
     * first showView.
     */
    @Override
    public void initView() {
        // Used only through executeSync, in start and getFade.
        ffmpegHandler = new FFmpegHandler(null);

        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.create();

        builder = new AudioEffectDialog.EffectPresenter(mContext);
        dialog = builder.createDialog();
        // The activity itself receives the effect dialog's result, handled in baseOnClick.
        builder.setClickListener(this);

        croppingBuilder = new CropAudioDialog.CropDialogBuilder(mContext);
        croppingDialog = croppingBuilder.create();

        popwindow = new SingleSelectPopup(mContext);
        popM = new AudioPopupHelper(mContext);

        String path = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");

        // The player is given a ProgressHandler, whose messages with what 0 update the seek bar
        // and start time.
        playerUtil = new MediaPlayerUtil(new ProgressHandler());
        playerUtil.startMusic(path, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek bar maximum is the player's duration, so seek bar progress and seekTo
                // share the same unit.
                binding.mediaSeekbar.setMax(playerUtil.getDuring());
                binding.timeEnd.setText(VTBStringUtils.durationToString(playerUtil.getDuring()));
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });

        viewList = new ArrayList<>();
        pathList = new ArrayList<>();
        llWList = new ArrayList<>();

        aMixPathList = new ArrayList<>();
        aMixViewList = new ArrayList<>();

        concatVolumeList = new ArrayList<>();
        mixVolumeList = new ArrayList<>();
        // The opening clip becomes the first concat clip. It gets the default entry (100, 0, 0,
        // 0), the same one every clip added later receives.
        pathList.add(path);
        concatVolumeList.add(new AudioEditVolumeEntity(100, 0, 0, 0));
        // showView builds the first timeline and clears the selection, so the user must tap a clip
        // before the clip actions work.
        showView();
    }

    /**
     * Dispatches each layout click by view id. Most clip actions need a selection in typeView
     * first and only show a warning toast when there is none.
     */
    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_save_name) {
            // The rename dialog gets the current name and format. Its callback writes the new name
            // into tvSaveName, which start reads as the output base name.
            nameBuilder.setFileNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).setCallback(new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int position, Object content) {
                    binding.tvSaveName.setText(content.toString());
                    ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                }
            });
            nameDialog.show();
        } else if (view.getId() == R.id.con_se_type) {
            // The chosen format name is shown in tvSeType, and start appends it after a dot as the
            // output file extension.
            popwindow.showAtBottom(view, AudioPresets.getFormats(), null, new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int position, Object content) {
                    OptionItem item = (OptionItem) content;
                    binding.tvSeType.setText(item.getName());
                }
            });
        } else if (view.getId() == R.id.tv_save) {
            // Saving needs at least two clips across both lists, since a single clip would be
            // neither joined nor mixed.
            if (pathList.size() <= 1 && aMixPathList.size() == 0) {
                ToastHelper.show(String.format(getString(R.string.toast_warn_error_09), "拼接或混合"));
                return;
            }
            if (pathList.size() + aMixPathList.size() <= 1) {
                ToastHelper.show(String.format(getString(R.string.toast_warn_error_09), "拼接或混合"));
                return;
            }

            // Work starts only after the user confirms.
            DialogUtil.showConfirmDialog(mContext, "", getString(R.string.toast_warn_error_05), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    start();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (view.getId() == R.id.tv_add_01) {
            // Up to five mix clips are allowed. The picker is launched with a maxtime of 60000, a
            // tenth of the concat picker's value, and its result goes to mixLauncher.
            if (aMixPathList.size() >= 5) {
                ToastHelper.show("最多混合五个音频");
                return;
            }
            // Storage permission is requested before each picker launch. If any permission is
            // refused, grantAll is false and nothing happens.
            PermissionHelper.requestPermissions(this, true, true, "",
                    "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean grantAll) {
                            if (grantAll) {
                                Intent intent = new Intent(mContext, AudioListActivity.class);
                                intent.putExtra("maxtime", 60000);
                                mixLauncher.launch(intent);
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (view.getId() == R.id.tv_add_02) {
            // Up to five concat clips are allowed. The picker result goes to concatLauncher, which
            // appends a new clip.
            if (pathList.size() >= 5) {
                ToastHelper.show("最多拼接五个音频");
                return;
            }
            PermissionHelper.requestPermissions(this, true, true, "",
                    "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean grantAll) {
                            if (grantAll) {
                                Intent intent = new Intent(mContext, AudioListActivity.class);
                                intent.putExtra("maxtime", 600000);
                                concatLauncher.launch(intent);
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (view.getId() == R.id.tv_b_01) {
            if (typeView == null) {
                ToastHelper.show(String.format(getString(R.string.toast_warn_error_09), "裁剪"));
                return;
            }
            // The selection counts as a concat clip when llWList contains it, otherwise as a mix
            // clip. The index in the matching view list then reads the path from the matching path
            // list.
            List<String> oldlist = llWList.indexOf(typeView) != -1 ? pathList : aMixPathList;
            List<View> oldViewList = llWList.indexOf(typeView) != -1 ? llWList : aMixViewList;
            croppingBuilder.setAudioSource(oldlist.get(oldViewList.indexOf(typeView)))
                    .setClickListener(new OnItemClickListener() {
                        @Override
                        public void baseOnClick(View view, int position, Object content) {
                            LogUtil.d("-------------------", position + " " + content.toString());
                            // The crop dialog reports what to do with its output path through
                            // position. 1 replaces the selected clip's path in place and keeps its
                            // settings entry, 2 appends the output as a new concat clip, and 3
                            // appends it as a new mix clip. Any other position does nothing.
                            if (position == 1) {
                                if (llWList.indexOf(typeView) != -1) {
                                    int index = llWList.indexOf(typeView);
                                    // Removing and then inserting at the same index keeps the path
                                    // list the same length, so it stays aligned with its settings
                                    // list, which is left untouched.
                                    pathList.remove(index);
                                    pathList.add(index, content.toString());
                                    showView();
                                } else if (aMixViewList.indexOf(typeView) != -1) {
                                    int index = aMixViewList.indexOf(typeView);
                                    aMixPathList.remove(index);
                                    aMixPathList.add(index, content.toString());
                                    showView();
                                }
                            } else if (position == 2) {
                                // An appended clip always gets a settings entry as well, so
                                // pathList and concatVolumeList grow together.
                                pathList.add(content.toString());
                                concatVolumeList.add(new AudioEditVolumeEntity(100, 0, 0, 0));
                                showView();
                            } else if (position == 3) {
                                aMixPathList.add(content.toString());
                                mixVolumeList.add(new AudioEditVolumeEntity(100, 0, 0, 0));
                                showView();
                            }
                        }
                    });
            croppingDialog.show();
        } else if (view.getId() == R.id.tv_b_02) {
            if (typeView == null) {
                ToastHelper.show(String.format(getString(R.string.toast_warn_error_09), "替换"));
                return;
            }
            // The picked file replaces the selected clip in replaceLauncher, which looks up
            // typeView again when the result arrives.
            PermissionHelper.requestPermissions(this, true, true, "",
                    "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean grantAll) {
                            if (grantAll) {
                                Intent intent = new Intent(mContext, AudioListActivity.class);
                                intent.putExtra("maxtime", 600000);
                                replaceLauncher.launch(intent);
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (view.getId() == R.id.tv_b_03) {
        } else if (view.getId() == R.id.tv_b_04) {
            if (typeView == null) {
                ToastHelper.show("请先选择任意音频然后再进行音量修改");
                return;
            }

            // The volume popup opens with the selected clip's settings entry, found through the
            // same list choice and index lookup used for the crop path.
            List<AudioEditVolumeEntity> oldlist = llWList.indexOf(typeView) != -1 ? concatVolumeList : mixVolumeList;
            List<View> oldViewList = llWList.indexOf(typeView) != -1 ? llWList : aMixViewList;

            popM.showVolumeEditPopup(view, oldlist.get(oldViewList.indexOf(typeView)), new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int position, Object content) {
                    AudioEditVolumeEntity item = (AudioEditVolumeEntity) content;
                    // The popup result is copied into every entry of both settings lists, so after
                    // a change all clips share one volume, tone and fade setting.
                    for (int i = 0; i < concatVolumeList.size(); i++) {
                        concatVolumeList.get(i).setVolumeProgress(item.getVolumeProgress()); //音量
                        concatVolumeList.get(i).setToneProgress(item.getToneProgress()); //音调
                        concatVolumeList.get(i).setFadeIn(item.getFadeIn()); //淡入
                        concatVolumeList.get(i).setFadeOut(item.getFadeOut()); //淡出
                    }
                    for (int i = 0; i < mixVolumeList.size(); i++) {
                        mixVolumeList.get(i).setVolumeProgress(item.getVolumeProgress()); //音量
                        mixVolumeList.get(i).setToneProgress(item.getToneProgress()); //音调
                        mixVolumeList.get(i).setFadeIn(item.getFadeIn()); //淡入
                        mixVolumeList.get(i).setFadeOut(item.getFadeOut()); //淡出
                    }
                }
            });
        } else if (view.getId() == R.id.tv_b_05) {
            if (typeView == null) {
                ToastHelper.show(String.format(getString(R.string.toast_warn_error_09), "处理"));
                return;
            }
            List<String> oldlist = llWList.indexOf(typeView) != -1 ? pathList : aMixPathList;
            List<View> oldViewList = llWList.indexOf(typeView) != -1 ? llWList : aMixViewList;
            // The effect dialog works on the selected clip's path, and its result comes back to
            // baseOnClick.
            builder.setInputPath(oldlist.get(oldViewList.indexOf(typeView)));
            dialog.show();
        } else if (view.getId() == R.id.tv_b_06) {
            if (typeView == null) {
                ToastHelper.show(String.format(getString(R.string.toast_warn_error_09), "删除"));
                return;
            }
            DialogUtil.showConfirmDialog(mContext, "", "点击确定开始删除", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    // Deleting removes the path and the settings entry at the same index, so the
                    // lists stay aligned. The last concat clip cannot be removed, while every mix
                    // clip can be.
                    if (llWList.indexOf(typeView) != -1) {
                        if (pathList.size() == 1) {
                            ToastHelper.show("必须保留一个音频");
                            return;
                        }
                        int index = llWList.indexOf(typeView);
                        pathList.remove(index);
                        concatVolumeList.remove(index);
                        showView();
                    } else if (aMixViewList.indexOf(typeView) != -1) {
                        int index = aMixViewList.indexOf(typeView);
                        aMixPathList.remove(index);
                        mixVolumeList.remove(index);
                        showView();
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } else if (view.getId() == R.id.tv_select_name) {
            // The popup lists both path lists. Content 1 marks a concat clip and 2 a mix clip, and
            // position is the index in that list. Selecting here marks the clip and shows its name
            // but does not load it into the player.
            popM.showSelectedAudioPopup(view, pathList, aMixPathList, new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int position, Object content) {
                    if (position >= 0) {
                        if ("1".equals(content.toString())) {
                            setStatus(llWList.get(position));
                            setSeText(pathList.get(position));
                        } else if ("2".equals(content.toString())) {
                            setStatus(aMixViewList.get(position));
                            setSeText(aMixPathList.get(position));
                        }
                    }
                }
            });
        } else if (view.getId() == R.id.iv_left) {
            // Scrolls the timeline back to its start.
            binding.hsTime.setScrollX(0);
        } else if (view.getId() == R.id.iv_right) {
            // Scrolls by the full timeline width, durationTotal times 60dp, toward its end. For
            // example, 19 seconds gives 19 times the pixel size of 60dp.
            binding.hsTime.setScrollX(durationTotal * DensityUtil.dip2px(60));
        } else if (view.getId() == R.id.play) {
            // Playback needs a selection, because a clip is loaded into the player only when one
            // is tapped.
            if (typeView == null) {
                ToastHelper.show(String.format(getString(R.string.toast_warn_error_09), "播放"));
                return;
            }
            // Toggles pause and resume, and the button image switches between two mipmaps to match
            // the new state.
            if (playerUtil.isPlaying()) {
                playerUtil.pauseMusic();
                binding.play.setImageResource(R.mipmap.aa_28_24);
            } else {
                playerUtil.rePlayMusic();
                binding.play.setImageResource(R.mipmap.aa_29_24);
            }
        }
    }


    /**
     * Saving runs on an io thread in three phases. First each clip is processed by getFade into a
     * temporary wav. Then the concat clips are joined. Then the mix clips are delayed and mixed
     * over the joined result into outPath. A failed ffmpeg step throws, which ends the chain there.
     * An empty string is emitted on any exception, and the subscriber shows a failure toast for it.
     */
    private void start() {
        // The loading dialog stays up until the subscriber runs on the main thread with the
        // result.
        showLoadingDialog();
        Observable.create(emitter -> {
            try {

                // Temporary files go into a folder named by the current time under the save path.
                // mkdir creates only this last level, so the save path must already exist.
                String dirPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong();
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                dirPath = dirPath + File.separator;
                // The output name is the text in tvSaveName, or the current time when that text is
                // empty, followed by a dot and the chosen format.
                String outPath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : binding.tvSaveName.getText().toString()) + "." + binding.tvSeType.getText().toString();
                // When that file already exists, the current time is appended to the name before
                // the dot, so an existing name.ext gives name followed by the time value and then
                // .ext.
                if (FileUtils.isPathExist(outPath)) {
                    outPath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : binding.tvSaveName.getText().toString()) + VTBTimeUtils.currentDateParserLong() + "." + binding.tvSeType.getText().toString();
                }
                // indexNums numbers the temporary wav files across both loops, so concat clips
                // take 0 to n-1 and mix clips continue from n without clashing. For example, two
                // concat clips and one mix clip use 0.wav, 1.wav and 2.wav.
                int indexNums = 0;
                StringBuffer sb = new StringBuffer();
                // Each concat clip's path, processed or not, is appended to sb. Every path after
                // the first is preceded by -i, with the marker string between tokens, which gives
                // the input list for the join command.
                for (int i = 0; i < pathList.size(); i++) {
                    String path = getFade(concatVolumeList.get(i), pathList.get(i), dirPath + (indexNums++) + ".wav");
                    if (sb.length() == 0) {
                        sb.append(path);
                    } else {
                        sb.append("-789-456-");
                        sb.append("-i");
                        sb.append("-789-456-");
                        sb.append(path);
                    }
                }
                // The concat result goes to a temporary file when mix clips follow, else straight to
                // outPath. A single concat clip is not joined: it goes to the mix step as it is.
                String newPath = pathList.size() > 1 ? dirPath + "拼接_" + VTBTimeUtils.currentDateParserLong() + ".wav" : sb.toString();
                if (pathList.size() > 1) {
                    if (aMixPathList.size() == 0) {
                        newPath = outPath;
                    }
                    // The join passes every concat input, sets n to the clip count, keeps audio
                    // only with no video, and writes newPath.
                    String command = "ffmpeg -i %s -filter_complex [0:0][1:0]concat=n=%s:v=0:a=1[out] -map [out] %s";
                    String[] cmdline = VTBStringUtils.getFFmpegCmd(command, sb.toString(), pathList.size() + "", newPath);
                    ffmpegHandler.executeSync(cmdline, new OnHandleListener() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                            LogUtil.d("--------------------", "onEnd");
                            if (resultCode != 0) throw new IllegalStateException(resultMsg);
                        }

                        @Override
                        public void onProgress(int progress, int duration) {
                            LogUtil.d("--------------------", progress + "onProgress" + duration);
                        }

                        @Override
                        public void onMsg(@NonNull String message) {

                        }
                    });
                }
                // For the mix, the joined or single concat file is input 0, and the processed mix
                // clips follow as inputs 1 onward.
                if (aMixPathList.size() > 0) {
                    StringBuffer inputArgs = new StringBuffer();
                    StringBuffer filter = new StringBuffer();
                    StringBuffer positions = new StringBuffer("[0]");
                    inputArgs.append("-i");
                    inputArgs.append("-789-456-");
                    inputArgs.append(newPath);
                    for (int i = 0; i < aMixPathList.size(); i++) {
                        String path = getFade(mixVolumeList.get(i), aMixPathList.get(i), dirPath + (indexNums++) + ".wav");
                        // The seek bar at the same index as the mix path supplies that clip's
                        // start offset on the timeline.
                        AudioRangeSeekBar aMixSeekBar = (AudioRangeSeekBar) aMixViewList.get(i);
                        // Each mix clip becomes input i+1, delayed by its seek bar's left thumb in
                        // milliseconds, on every channel. For example, a thumb at 3.7 gives
                        // "[1]adelay=3700:all=1:[aud1];".
                        filter.append("[").append(i + 1).append("]").append("adelay=").append(Math.round(aMixSeekBar.getSelectedAbsoluteMinValue() * 1000)).append(":all=1").append(":[aud").append(i + 1).append("]").append(";");
                        positions.append("[aud").append(i + 1).append("]");
                        inputArgs.append("-789-456-");
                        inputArgs.append("-i");
                        inputArgs.append("-789-456-");
                        inputArgs.append(path);
                    }
                    // Input 0 and the delayed streams are mixed, with inputs set to the mix clip
                    // count plus one. For example, two mix clips give [0][aud1][aud2]amix=inputs=3
                    // after their two adelay parts.
                    filter.append(positions.append("amix").append("=").append("inputs=").append(aMixPathList.size() + 1));
                    // -y lets ffmpeg overwrite outPath without asking.
                    String command = "ffmpeg %s -filter_complex %s -vsync 2 -y %s";
                    String[] cmdline = VTBStringUtils.getFFmpegCmd(command, inputArgs.toString(), filter.toString(), outPath);
                    ffmpegHandler.executeSync(cmdline, new OnHandleListener() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                            if (resultCode != 0) throw new IllegalStateException(resultMsg);
                        }

                        @Override
                        public void onProgress(int progress, int duration) {
                            LogUtil.d("--------------------", progress + "onProgress" + duration);
                        }

                        @Override
                        public void onMsg(@NonNull String message) {

                        }
                    });
                }
                // The final output is outside dirPath, so deleting the temporary folder keeps only
                // outPath.
                FileUtils.delete(dirPath);
                emitter.onNext(outPath);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hideLoadingDialog();
                        // A nonempty path means success. The file is recorded under the
                        // type_audio_edit tag through VTBStringUtils.insert and the editor closes.
                        // An empty path keeps the editor open with its clips, so the user can try
                        // again.
                        if (!StringUtils.isEmpty(o.toString())) {
                            ToastHelper.show(String.format(getString(R.string.alert_title_success), "编辑") + o.toString());
                            LogUtil.d("------------------", o.toString());
                            VTBStringUtils.insert(mContext, o.toString(), "type_audio_edit");
                            finish();
                        } else {
                            ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "编辑"));
                        }
                    }
                });
    }


    /**
     * getFade returns the path that should feed the join or mix. It returns outPath after running
     * ffmpeg when a fade is set or the volume differs from 100 (a failed run throws), and otherwise
     * returns the input path unchanged.
     */
    private String getFade(AudioEditVolumeEntity entity, String path, String outPath) {
        // The check uses the stored settings. The fades can still shrink to zero below, and the
        // empty check then catches that case.
        if (entity.getFadeIn() > 0 || entity.getFadeOut() > 0 || entity.getVolumeProgress() != 100) {
            // The duration keeps its fraction of a second, and fade lengths are capped to its whole
            // seconds. For example, a 30s fade-in on a 20.5s clip becomes d=20.
            float duration = VTBStringUtils.getLocalVideoDuration(path) / 1000f;

            // Unset fades stay 0. A clip shorter than one second truncates its cap to 0: for
            // example, a 3s fade-in on a 0.6s clip becomes 0 and produces no fade part.
            int fadeOut = entity.getFadeOut() > 0 ? ((duration < entity.getFadeOut()) ? (int) duration : entity.getFadeOut()) : 0;
            int fadeIn = entity.getFadeIn() > 0 ? ((duration < entity.getFadeIn()) ? (int) duration : entity.getFadeIn()) : 0;
            String fadeInStr = fadeIn != 0 ? "afade=t=in:st=0:d=" + fadeIn : "";
            // The fade-out fragment gets a leading comma only after a fade-in fragment. For a 20s
            // clip with a 5s fade-in and fade-out it gives ",afade=t=out:st=15.0:d=5".
            String fadeOutStr = fadeOut != 0 ? (StringUtils.isEmpty(fadeInStr) ? "" : ",") + "afade=t=out:st=" + (duration - fadeOut) + ":d=" + fadeOut : "";
            // Volume 0-100 scales the clip, e.g. 50 gives "volume=0.5".
            String volumeStr = entity.getVolumeProgress() != 100 ? (StringUtils.isEmpty(fadeInStr + fadeOutStr) ? "" : ",") + "volume=" + entity.getVolumeProgress() / 100f : "";
            // With the volume at 100 and both fades reduced to 0, no filter is left, so the clip
            // is used as it is and outPath is not written.
            if (StringUtils.isEmpty(fadeInStr + fadeOutStr + volumeStr)) {
                return path;
            }
            // The filter parts are joined into one filter_complex argument. For example, a 5s
            // fade-in at volume 50 gives afade=t=in:st=0:d=5,volume=0.5.
            String command = "ffmpeg -i %s -filter_complex " + fadeInStr + fadeOutStr + volumeStr + " %s";
            String[] cmdline = VTBStringUtils.getFFmpegCmd(command, path, outPath);
            ffmpegHandler.executeSync(cmdline, new OnHandleListener() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onEnd(int resultCode, @NonNull String resultMsg) {
                    LogUtil.d("--------------------", "onEnd");
                    if (resultCode != 0) throw new IllegalStateException(resultMsg);
                }

                @Override
                public void onProgress(int progress, int duration) {
                    LogUtil.d("--------------------", progress + "onProgress" + duration);
                }

                @Override
                public void onMsg(@NonNull String message) {

                }
            });
            // The returned file lies inside the temporary folder that start deletes after the join
            // and the mix.
            return outPath;
        }
        return path;
    }

    /**
     * Handler given to MediaPlayerUtil. For what 0 it copies the player's current position to the
     * seek bar and the start label.
     */
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // onDestroy sets playerUtil to null, so a late message must not touch it. The
                    // update is also skipped while meaIsNull returns true.
                    if (playerUtil != null && !playerUtil.meaIsNull()) {
                        //更新进度条
                        binding.mediaSeekbar.setProgress(playerUtil.getcurrentduring());
                        binding.timeStart.setText(VTBStringUtils.durationToString(playerUtil.getcurrentduring()));
                    }
                    break;
            }
        }
    }

    /**
     * Receives the effect dialog's result. When the ok button reports a nonempty output path, that
     * path replaces the selected clip in its list and the clip's settings entry is reset to the
     * default.
     */
    @Override
    public void baseOnClick(View view, int position, Object content) {
        if (view.getId() == R.id.ok) {
            Log.d("--------------------------------", content.toString());
            String path = (String) content;
            if (!StringUtils.isEmpty(path)) {
                LogUtil.d("----------------", path);
                // The selection is looked up again here. If showView has cleared it in the
                // meantime, neither branch matches and the result is dropped.
                if (llWList.indexOf(typeView) != -1) {
                    int index = llWList.indexOf(typeView);
                    pathList.remove(index);
                    pathList.add(index, path);
                    concatVolumeList.remove(index);
                    concatVolumeList.add(index, new AudioEditVolumeEntity(100, 0, 0, 0));
                    showView();
                } else if (aMixViewList.indexOf(typeView) != -1) {
                    int index = aMixViewList.indexOf(typeView);
                    aMixPathList.remove(index);
                    aMixPathList.add(index, path);
                    mixVolumeList.remove(index);
                    mixVolumeList.add(index, new AudioEditVolumeEntity(100, 0, 0, 0));
                    showView();
                }
            }
        }
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. A returned audio entity is appended as a new concat clip with default
     * settings, and then the timeline is rebuilt.
     */
    private ActivityResultLauncher concatLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        if (result.getData() != null) {
                            // A cancelled picker, missing data or a missing audio extra leaves
                            // every list unchanged.
                            AudioEntity model = (AudioEntity) result.getData().getSerializableExtra("audio");
                            if (model != null) {
                                LogUtil.d("----------------", model.getPath());
                                pathList.add(model.getPath());
                                concatVolumeList.add(new AudioEditVolumeEntity(100, 0, 0, 0));
                                showView();
                            }
                        }
                    }
                }
            });

    /**
     * Works like concatLauncher but appends to the mix path and settings lists; showView then
     * gives the new clip its own seek bar row.
     */
    private ActivityResultLauncher mixLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        if (result.getData() != null) {
                            AudioEntity model = (AudioEntity) result.getData().getSerializableExtra("audio");
                            if (model != null) {
                                LogUtil.d("----------------", model.getPath());
                                aMixPathList.add(model.getPath());
                                mixVolumeList.add(new AudioEditVolumeEntity(100, 0, 0, 0));
                                showView();
                            }
                        }
                    }
                }
            });


    /**
     * Replaces the selected clip's path and resets its settings entry. typeView is read only when
     * the result arrives, after the picker closes.
     */
    private ActivityResultLauncher replaceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        if (result.getData() != null) {
                            AudioEntity model = (AudioEntity) result.getData().getSerializableExtra("audio");
                            if (model != null) {
                                LogUtil.d("----------------", model.getPath());
                                if (llWList.indexOf(typeView) != -1) {
                                    int index = llWList.indexOf(typeView);
                                    pathList.remove(index);
                                    pathList.add(index, model.getPath());
                                    concatVolumeList.remove(index);
                                    concatVolumeList.add(index, new AudioEditVolumeEntity(100, 0, 0, 0));
                                    showView();
                                } else if (aMixViewList.indexOf(typeView) != -1) {
                                    int index = aMixViewList.indexOf(typeView);
                                    aMixPathList.remove(index);
                                    aMixPathList.add(index, model.getPath());
                                    mixVolumeList.remove(index);
                                    mixVolumeList.add(index, new AudioEditVolumeEntity(100, 0, 0, 0));
                                    showView();
                                }
                            }
                        }
                    }
                }
            });

    /**
     * Loads a tapped clip into the player. The loading dialog stays until the player is prepared,
     * and then the seek bar, both time labels and the maximum are reset for the new clip.
     */
    private void setPlayMusic(String playPath) {
        showLoadingDialog();
        // Pausing first makes the icon show the paused state before the new clip loads.
        if (playerUtil.isPlaying()) {
            playerUtil.pauseMusic();
            binding.play.setImageResource(R.mipmap.aa_28_24);
        }
        playerUtil.startMusic(playPath, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                binding.mediaSeekbar.setProgress(0);
                binding.mediaSeekbar.setMax(mp.getDuration());
                binding.timeEnd.setText(VTBStringUtils.durationToString(mp.getDuration()));
                binding.timeStart.setText("00:00");
                hideLoadingDialog();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a clip finishes, the seek bar returns to zero and the icon shows the paused
                // state.
                binding.mediaSeekbar.setProgress(0);
                binding.play.setImageResource(R.mipmap.aa_28_24);
            }
        });
    }

    /**
     * Rebuilds the whole timeline from the path lists. Waveforms of the concat clips are decoded
     * on an io thread. The main thread then clears every view, the selection and the playback
     * state, and adds a ruler, the row of concat waveforms and one seek bar row per mix clip.
     */
    private void showView() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<Map<String, SoundFile>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, SoundFile>> emitter) throws Exception {
                // Keyed by path, so two concat clips with the same path share one decoded
                // waveform. A clip whose decode throws gets no entry, and its waveform view later
                // receives null from map.get.
                Map<String, SoundFile> map = new HashMap<>();
                for (int i = 0; i < pathList.size(); i++) {
                    SoundFile mSoundFile = null;
                    try {
                        mSoundFile = SoundFile.create(pathList.get(i), null);
                        map.put(pathList.get(i), mSoundFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (SoundFile.InvalidFileException e) {
                        e.printStackTrace();
                    }
                }
                emitter.onNext(map);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, SoundFile>>() {
                    @Override
                    public void accept(Map<String, SoundFile> soundFileMap) throws Exception {
                        // Views are rebuilt from scratch: the view lists are cleared here and
                        // refilled in path order, which keeps index i of each view list matched to
                        // index i of its path list.
                        viewList.clear();
                        llWList.clear();
                        binding.llRt.removeAllViews();
                        aMixViewList.clear();
                        setSeText("");
                        // Playback is paused here, and below typeView is cleared, because the old
                        // views it could point to are removed.
                        playerUtil.pauseMusic();
                        binding.mediaSeekbar.setProgress(0);
                        binding.timeStart.setText("00:00");
                        binding.timeEnd.setText("00:00");
                        binding.play.setImageResource(R.mipmap.aa_28_24);
                        typeView = null;

                        durationTotal = 0;


                        // Each clip's duration is truncated to whole seconds before summing. For
                        // example, 12.8s and 7.4s give 19, not 20.
                        for (int i = 0; i < pathList.size(); i++) {
                            int duration = VTBStringUtils.getLocalVideoDuration(pathList.get(i)) / 1000;
                            durationTotal = durationTotal + duration;
                        }

                        LayoutInflater inflater = ((BaseActivity) mContext).getLayoutInflater();
                        View view = new View(mContext);
                        view.setBackgroundColor(Color.rgb(204, 204, 204));
                        // A 1-pixel grey line spans the timeline width at 60dp per second.
                        view.setLayoutParams(new LinearLayout.LayoutParams(durationTotal * DensityUtil.dip2px(60), 1));
                        binding.llRt.addView(view);

                        // The ruler row is 50 pixels high and as wide as its cells.
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50);
                        LinearLayout currentll = new LinearLayout(mContext);
                        currentll.setOrientation(LinearLayout.HORIZONTAL);
                        currentll.setLayoutParams(llp);

                        // One 60dp cell per second, labelled with formatTime of second+1, so the
                        // first cell carries the label for second 1.
                        for (int second = 0; second < durationTotal; second++) {
                            LinearLayout ll = new LinearLayout(mContext);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(60), LinearLayout.LayoutParams.WRAP_CONTENT));
                            TextView textLable = new TextView(mContext);
                            textLable.setText(VTBStringUtils.formatTime(second + 1));
                            textLable.setWidth(DensityUtil.dip2px(60) - 2);
                            textLable.setGravity(Gravity.CENTER_HORIZONTAL);
                            TextPaint tp = textLable.getPaint();
                            tp.setFakeBoldText(true);
                            textLable.setTextColor(Color.rgb(204, 204, 204)); //文字颜色
                            textLable.setTextSize(11);        //文字大小

                            View addView = new View(mContext);
                            addView.setBackgroundColor(Color.rgb(204, 204, 204));
                            addView.setPadding(0, 10, 0, 0);

                            ll.addView(textLable);
                            ll.addView(addView);
                            currentll.addView(ll);
                        }
                        binding.llRt.addView(currentll);

                        binding.llRt.addView(getPartitionView());

                        LinearLayout currentll02 = new LinearLayout(mContext);
                        currentll02.setOrientation(LinearLayout.HORIZONTAL);
                        currentll02.setLayoutParams(new LinearLayout.LayoutParams(durationTotal * DensityUtil.dip2px(60), LinearLayout.LayoutParams.WRAP_CONTENT));

                        // The screen density is handed to each waveform view.
                        DisplayMetrics metrics = new DisplayMetrics();    //获取密度
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        float density = metrics.density;

                        for (int j = 0; j < pathList.size(); j++) {
                            SoundFile mSoundFile = soundFileMap.get(pathList.get(j));
                            View v = inflater.inflate(R.layout.vba_view_wave, null);
                            int duration = VTBStringUtils.getLocalVideoDuration(pathList.get(j)) / 1000;
                            LinearLayout ll_waveview = v.findViewById(R.id.ll_waveview);
                            // Each waveform is as wide as its own truncated seconds, so the row of
                            // waveforms matches the ruler, which sums the same values.
                            ll_waveview.setLayoutParams(new LinearLayout.LayoutParams(duration * DensityUtil.dip2px(60), LinearLayout.LayoutParams.WRAP_CONTENT));
                            WaveformView_1 mWaveformView = v.findViewById(R.id.waveview);
                            mWaveformView.setLine_offset(42);
                            mWaveformView.setSoundFile(mSoundFile);
                            mWaveformView.setDensity(density);
                            // path is copied into an effectively final local so that the click
                            // listener keeps this clip's path.
                            String path = pathList.get(j);
                            ll_waveview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a waveform selects it, loads it into the player and
                                    // shows its file name.
                                    setStatus(view);
                                    setPlayMusic(path);
                                    setSeText(path);
                                }
                            });
                            llWList.add(ll_waveview);
                            currentll02.addView(v);
                            viewList.add(v);
                        }
                        binding.llRt.addView(currentll02);

                        if (aMixPathList.size() > 0) {
                            for (int i = 0; i < aMixPathList.size(); i++) {
                                View v = inflater.inflate(R.layout.vba_view_amix, null);
                                AudioRangeSeekBar mSeekBar = v.findViewById(R.id.r_seekbar);
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mSeekBar.getLayoutParams();
                                // Every mix bar spans the full timeline width, and its absolute
                                // maximum is durationTotal seconds.
                                linearParams.width = durationTotal * DensityUtil.dip2px(60);
                                mSeekBar.setLayoutParams(linearParams);
                                int duration = VTBStringUtils.getLocalVideoDuration(aMixPathList.get(i)) / 1000;
                                mSeekBar.setAbsoluteMaxValue(durationTotal);
                                // The bar's span is the mix clip's whole seconds, capped to the
                                // timeline length. For example, a 30s clip over a 19s timeline
                                // gets 19.
                                if (duration > durationTotal) {
                                    mSeekBar.setMBetweenAbsoluteValue(durationTotal);
                                } else {
                                    mSeekBar.setMBetweenAbsoluteValue(duration);
                                }
                                String path = aMixPathList.get(i);
                                mSeekBar.setThumbListener(new AudioRangeSeekBar.ThumbListener() {
                                    @Override
                                    public void onThumbTouched() {
                                        // setStatus clears the background of every mix bar and
                                        // gives the selected view one, so only a bar that is not
                                        // already selected reacts here. Touching the selected bar
                                        // again does not reload playback.
                                        if (mSeekBar.getBackground() == null) {
                                            setStatus(mSeekBar);
                                            setSeText(path);
                                            setPlayMusic(path);
                                        }
                                    }
                                });
                                aMixViewList.add(mSeekBar);
                                // A spacer is placed before each mix row.
                                binding.llRt.addView(getPartitionView());
                                binding.llRt.addView(v);
                            }
                        }
                        LogUtil.i("----------------------", durationTotal);
                        hideLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    // On error only the loading dialog is hidden.
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        hideLoadingDialog();
                    }
                });
    }



    /**
     * Spacer of 10 by 40 pixels placed between timeline rows.
     */
    private View getPartitionView() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(10, 40));
        return view;
    }


    /**
     * Shows the file name after the last slash, the whole string when there is no slash, or a
     * default title for an empty path.
     */
    private void setSeText(String path) {
        if (StringUtils.isEmpty(path)) {
            binding.tvSelectName.setText("音乐列表");
        } else {
            if (path.lastIndexOf("/") != -1) {
                binding.tvSelectName.setText(path.substring(path.lastIndexOf("/") + 1));
            } else {
                binding.tvSelectName.setText(path);
            }
        }
    }

    /**
     * Makes view the only selection. Every concat waveform gets the grey border, every mix bar
     * loses its background, and the chosen view gets the green border and becomes typeView.
     */
    private void setStatus(View view) {
        if (llWList.size() > 0) {
            for (int i = 0; i < llWList.size(); i++) {
                llWList.get(i).setBackgroundResource(R.drawable.vba_shape_bg_grey_line_02);
            }
        }
        if (aMixViewList.size() > 0) {
            for (int i = 0; i < aMixViewList.size(); i++) {
                aMixViewList.get(i).setBackground(null);
            }
        }
        typeView = view;
        view.setBackgroundResource(R.drawable.vba_shape_bg_green_line_02);
    }

    /**
     * Returning true for the back key consumes it, so leaving the editor goes through iv_back.
     * Every other key returns false without calling the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Stops and releases the player, then clears the field so that ProgressHandler ignores any
     * later messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerUtil != null) {
            playerUtil.stopMusic();
            playerUtil.release();
            playerUtil = null;
        }
    }

    /**
     * Pauses playback whenever the activity stops and shows the paused icon.
     */
    @Override
    protected void onStop() {
        super.onStop();
        playerUtil.pauseMusic();
        binding.play.setImageResource(R.mipmap.aa_28_24);
    }
}
