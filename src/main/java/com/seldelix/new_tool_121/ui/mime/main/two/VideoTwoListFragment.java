/*
 * Lists the device's videos and, on request, turns one into a WAV audio file for an editing
 * screen. Each resume with storage read permission queries MediaStore on an io thread, keeps files
 * lasting 2 s to 1 h, sorts them newest first and shows them in a RecyclerView. Tapping a row
 * plays the video. Its more button saves the row position and entity, then opens a dialog whose
 * callbacks delete, rename or pick an edit type for that saved row. An edit type triggers audio
 * extraction off the main thread and then opens the matching editor with the file path and
 * duration.
 */
package com.seldelix.new_tool_121.ui.mime.main.two;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.seldelix.new_tool_121.ui.mime.adapter.VideoTwoListAdapder;
import com.sollevik.edit.databinding.VbaFraListAudioBinding;
import com.sollevik.edit.entitys.VideoListEntity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.sollevik.edit.ui.mime.video.VideoShowActivity;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioMoreDialog;
import com.sollevik.edit.widget.dialog.AudioMoreDialog2;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.MediaUtils;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.LogUtil;
import com.zldashi.ttc.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoTwoListFragment extends BaseFragment<VbaFraListAudioBinding, BasePresenter> implements AudioMoreDialog.AudioActionListener {

    /**
     * Backing rows, rebuilt on each load; currentPosition indexes into this list.
     */
    private List<VideoListEntity> list;
    private VideoTwoListAdapder adapter;
    /**
     * Adapter position of the row whose more button was last tapped. It must be set before
     * onDelete or onReanem arrive, since both act on it.
     */
    private int currentPosition;

    /**
     * The extraction runs inside an io-thread Observable, and the main-thread consumer then routes
     * by type. Success is judged only by whether the output file exists, not by the FFmpeg result
     * code. A type that matches no branch still updates the gallery but opens no screen.
     */
    private void getAudio(String type, String videoUrl) {
        showLoadingDialog();

        FFmpegHandler ffmpegHandler = new FFmpegHandler(null);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The output goes into the app save directory, named with a fixed prefix, the
                // value from VTBTimeUtils.currentDateParserLong and a .wav extension.
                String savePath = FileUtils.getSavePath(mContext) + File.separator + "音频提取_" + VTBTimeUtils.currentDateParserLong() + ".wav";
                // getFFmpegCmd fills the two %s tokens with the input and output paths one token
                // at a time, so a path containing spaces stays a single argument. The options ask
                // for 16-bit little-endian PCM, one channel, at 16000 Hz.
                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -acodec pcm_s16le -f s16le -ac 1 -ar 16000 -f wav %s", videoUrl, savePath), new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onProgress(int progress, int progressTotal) {
                        // Progress is only logged; no progress UI is updated.
                        LogUtil.d("--------------------", progress + "onProgress" + progressTotal);
                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }

                    @Override
                    public void onEnd(int result, @NonNull String message) {

                    }
                });
                // The path is emitted whether or not a file was produced; the consumer checks
                // that.
                emitter.onNext(savePath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String audioPath) throws Exception {
           hideLoadingDialog();
                // An empty path or a missing file means nothing usable was written, so the
                // save-error toast is shown and no editor opens.
                if (StringUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
                    ToastHelper.showShort(getString(R.string.toast_warn_error_save_03));
                    return;
                }
                // The scan lets media queries find the new WAV file.
                VTBStringUtils.updateGallery(mContext, audioPath);// 更新相册

                Bundle bundle = new Bundle();
                bundle.putString("path", audioPath);
                // getLocalVideoDuration prepares the WAV with MediaPlayer and yields 0 ms if it
                // cannot be prepared.
                bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(audioPath)));
                // These type strings must match the ones onVideoClick receives from the dialog.
                if (type.equals("type_cropping")) {
                    skipAct(CroppingActivity.class, bundle);
                } else if (type.equals("type_splicing")) {
                    skipAct(SplicingActivity.class, bundle);
                } else if (type.equals("type_blend")) {
                    skipAct(BlendActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio;
    }

    public static VideoTwoListFragment newInstance() {
        return new VideoTwoListFragment();
    }

    @Override
    public void initView() {
        // The list and adapter are created here; bindEvent and showList dereference them, so they
        // must run after this method.
        list = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(manager);
        // One column, 14 dp converted to pixels between items.
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        adapter = new VideoTwoListAdapder(mContext, list, R.layout.vba_item_video);
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<VideoListEntity>() {
            @Override
            public void onItemClick(View view, int position, VideoListEntity video) {
                // A row tap opens the player with the video path and an empty second argument.
                VideoShowActivity.startActivity(mContext, video.getUrl(), "");
            }
        });
        adapter.setButtonClickListener(new BaseRecylerAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, int position, Object item) {
                VideoListEntity videoListEntity = (VideoListEntity) item;
                // Only the iv_se button is handled. Its position is saved before the dialog opens
                // so later callbacks know which row they target.
                if (view.getId() == R.id.iv_se) {
                    currentPosition = position;
                    showMoreDialog(videoListEntity.getUrl(), videoListEntity);
                }
            }
        });
    }

    /**
     * One list is emitted per call, and the main thread replaces the rows with it. An error
     * reaching the second consumer only hides the loading dialog and leaves the old rows.
     */
    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<VideoListEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoListEntity>> emitter) throws Exception {
                List<VideoListEntity> videos = new ArrayList<>();
                Cursor cursor = null;
                try {
                    ContentResolver cr = mContext.getContentResolver();
                    // A null projection returns all columns; there is no filter or sort order,
                    // since filtering and sorting happen below.
                    cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    // No cursor or no rows emits an empty list; the finally block still closes the
                    // cursor after this return.
                    if (cursor == null || cursor.getCount() <= 0) {
                        emitter.onNext(videos);
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // If a column were missing, getColumnIndex gives -1 and the read
                            // throws. The catch then ends the scan, but rows collected so far are
                            // still sorted and emitted.
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            // A stored duration of 0 falls back to reading the file itself.
                            if (duration == 0) {
                                duration = MediaUtils.getDuration(url);
                            }
                            // Keeps durations from 2,000 to 3,600,000 ms inclusive: 1,500 ms is
                            // skipped, 2,000 is kept. The cursor must advance before continue or
                            // the loop would never end.
                            if (duration < 2000 || duration > 3600000) {
                                cursor.moveToNext();
                                continue;
                            }
                            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                            File file = new File(url);
                            String title = file.getName();
                            VideoListEntity videoListEntity = new VideoListEntity();
                            // The file's modification time (0 for a missing file) is the sort key
                            // below.
                            videoListEntity.setLastModified(file.lastModified());
                            videoListEntity.setUrl(url);
                            videoListEntity.setTitle(MediaUtils.formatName(title));
                            videoListEntity.setDuration(DurationFormatter.format(duration));
                            videoListEntity.setSize(size);
                            // Rows whose path no longer names a regular file are dropped; the
                            // cursor advances either way.
                            if (file.exists() && file.isFile())
                                videos.add(videoListEntity);

                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
                // Orders by lastModified, newest first: 300 comes before 200, and equal times
                // compare as 0.
                Collections.sort(videos, new Comparator<VideoListEntity>() {
                    @Override
                    public int compare(VideoListEntity videoListEntity, VideoListEntity videoListEntity2) {
                        if (videoListEntity.getLastModified() > videoListEntity2.getLastModified())
                            return -1;
                        return videoListEntity.getLastModified() == videoListEntity2.getLastModified() ? 0 : 1;
                    }
                });
                // Reached after both normal completion and a caught exception.
                emitter.onNext(videos);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoListEntity>>() {
            @Override
            public void accept(List<VideoListEntity> videos) throws Exception {
                hideLoadingDialog();

                list.clear();
                list.addAll(videos);
                adapter.addAllAndClear(list);
                // INVISIBLE hides the warning but keeps its layout space.
                if (list.size() == 0) {
                    binding.tvWarn.setVisibility(View.VISIBLE);
                } else {
                    binding.tvWarn.setVisibility(View.INVISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                hideLoadingDialog();
            }
        });
    }

    /**
     * The entity of the row the dialog was opened for. onReanem changes it in place, which is the
     * same object held in list.
     */
    private VideoListEntity currentEntity;

    private void showMoreDialog(String path, VideoListEntity videoListEntity) {
        currentEntity = videoListEntity;
        // This fragment is the dialog's listener, so its choices arrive in onDelete, onReanem and
        // onVideoClick.
        new AudioMoreDialog2(requireContext(), path, this).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so files added, renamed or removed elsewhere show up. Without
        // permission the previous rows and warning state are left as they are.
        if (PermissionHelper.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE))
            showList();
    }

    @Override
    public void onDelete(String url) {
        // Removes by the saved position, then hands the whole list back to the adapter.
        list.remove(currentPosition);
        adapter.addAllAndClear(list);
    }

    @Override
    public void onReanem(String oldUrl, String newUrl) {
        // The title set here is the bare file name, and the row is redrawn from the changed
        // entity.
        currentEntity.setUrl(newUrl);
        currentEntity.setTitle(new File(newUrl).getName());
        VTBStringUtils.updateGallery(requireContext(), newUrl);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void onVideoClick(View view, String type, String uri) {
        // All three edit types take the same extraction path; any other type does nothing.
        if (type.equals("type_cropping")) {
            getAudio(type, uri);
        } else if (type.equals("type_splicing")) {
            getAudio(type, uri);
        } else if (type.equals("type_blend")) {
            getAudio(type, uri);
        }
    }

}
