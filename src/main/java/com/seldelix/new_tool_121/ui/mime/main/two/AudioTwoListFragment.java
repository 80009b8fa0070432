/*
 * Lists audio files found in the device's MediaStore as a vertical list and responds to row taps
 * and row buttons. onResume calls showList when storage read permission is granted. showList
 * queries MediaStore on an io thread and keeps only files with a known extension, a duration from
 * 2 seconds to one hour, and an existing file on disk. It sorts them newest first and hands them
 * to the adapter on the main thread. The more button stores the row's position and entity, then
 * opens AudioMoreDialog, whose onDelete and onReanem callbacks use that stored state to update the
 * list.
 */
package com.seldelix.new_tool_121.ui.mime.main.two;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.seldelix.new_tool_121.audio.dialog.AudioMoreDialog;
import com.seldelix.new_tool_121.ui.mime.adapter.AudioTwoListAdapder;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.databinding.VbaFraListAudioBinding;
import com.sollevik.edit.ui.mime.banzou.AudioShowActivity;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.MediaUtils;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;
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

public class AudioTwoListFragment extends BaseFragment<VbaFraListAudioBinding, BasePresenter> implements AudioMoreDialog.AudioActionListener {

    private AudioTwoListAdapder adapter;
    /**
     * The same list object is handed to the adapter in initView; showList replaces its contents
     * and onDelete removes from it.
     */
    private List<AudioEntity> list;
    /**
     * Row index of the last more-button click, -1 until then; onDelete and onReanem act on this
     * index, so it must be set before AudioMoreDialog reports back.
     */
    private int currentPosition = -1;
    /**
     * Entity of the row whose more dialog is open, set in showMoreDialog and edited in place by
     * onReanem.
     */
    private AudioEntity currentEntity;

    @Override
    public void onClickCallback(View v) {

    }

    public static AudioTwoListFragment newInstance() {
        return new AudioTwoListFragment();
    }

    /**
     * Shows a loading dialog, builds the audio list off the main thread and swaps it into the
     * adapter; the dialog is hidden on both success and error.
     */
    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<AudioEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AudioEntity>> emitter) throws Exception {

                        // This local list shadows the field, so the scan never touches what the
                        // adapter shows until the main-thread consumer copies the result across.
                        List<AudioEntity> list = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            ContentResolver resolver = mContext.getContentResolver();
                            // Rows come back ordered by TITLE_KEY, but that order is replaced by
                            // the lastModified sort after the scan.
                            cursor = resolver.query(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    null, null, null, MediaStore.Audio.Media.TITLE_KEY);
                            if (cursor != null && cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    while (!cursor.isAfterLast()) {

                                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                        // The value 0 marks an unsupported extension; matching is
                                        // case-sensitive, so a path ending in .MP3 stays 0 and is
                                        // skipped.
                                        String format = "0";
                                        if (path.endsWith(".mp3")) format = "mp3";
                                        else if (path.endsWith(".wav")) format = "wav";
                                        else if (path.endsWith(".m4a")) format = "m4a";
                                        else if (path.endsWith(".ogg")) format = "ogg";
                                        else if (path.endsWith(".aac")) format = "aac";
                                        // A zero MediaStore duration is re-measured from the file
                                        // through MediaUtils.getDuration before the range check.
                                        if (duration == 0) {
                                            duration = MediaUtils.getDuration(path);
                                        }
                                        // Durations are milliseconds: 1500 is dropped as too short
                                        // and 3600001 as over an hour, while 2000 and 3600000 are
                                        // both kept.
                                        if (!format.equals("0") && duration >= 2000 && duration <= 3600000) {
                                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                            String singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                                            cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                                            File file = new File(path);
                                            String name = file.getName();
                                            AudioEntity audioEntity = new AudioEntity();
                                            audioEntity.setLastModified(file.lastModified());
                                            audioEntity.setId(id);
                                            audioEntity.setPath(path);
                                            audioEntity.setName(MediaUtils.formatName(name));
                                            audioEntity.setDuration(DurationFormatter.format(duration));
                                            // ARTIST can be null; it becomes an empty string so
                                            // the entity never carries a null singer.
                                            if (singer == null) {
                                                audioEntity.setSinger("");
                                            } else {
                                                audioEntity.setSinger(MediaUtils.formatName(singer));
                                            }
                                            audioEntity.setSize(size);
                                            audioEntity.setFormat(format);

                                            // An entry whose path is not an existing regular file
                                            // is built but not added.
                                            if (file.exists() && file.isFile()) {
                                                list.add(audioEntity);
                                            }
                                        }
                                        cursor.moveToNext();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception ends the scan early; the rows collected so far are
                            // still sorted and emitted.
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the cursor on both normal and failed
                            // scans.
                            if (cursor != null) cursor.close();
                        }
                        // Sorts newest first: lastModified 300 against 100 returns -1, so the 300
                        // file comes before the 100 file, and equal times return 0.
                        Collections.sort(list, new Comparator<AudioEntity>() {
                            @Override
                            public int compare(AudioEntity o1, AudioEntity o2) {
                                if (o1.getLastModified() > o2.getLastModified()) {
                                    return -1;
                                } else {
                                    return o1.getLastModified() == o2.getLastModified() ? 0 : 1;
                                }
                            }
                        });
                        emitter.onNext(list);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioEntity>>() {
                    @Override
                    public void accept(List<AudioEntity> audios) throws Exception {
                        hideLoadingDialog();
                        // Clears and refills the field list in place, keeping the object the
                        // adapter was built with, then pushes it through addAllAndClear.
                        list.clear();
                        list.addAll(audios);
                        adapter.addAllAndClear(list);
                        // tvWarn is shown only for an empty result; INVISIBLE still keeps its
                        // layout space.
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

    private void showEditDialog(String path, AudioEntity entity) {
    }


    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<AudioEntity>() {
            @Override
            public void onItemClick(View view, int position, AudioEntity audioEntity) {
                // A row tap passes false as the third argument, whereas the iv_image button passes
                // true.
                AudioShowActivity.start(requireContext(), audioEntity.getPath(), false);

            }
        });
        adapter.setButtonClickListener(new BaseRecylerAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, int position, Object item) {
                AudioEntity audioEntity = (AudioEntity) item;
                // Only the more button records currentPosition; the edit and image buttons leave
                // it unchanged.
                if (view.getId() == R.id.iv_more) {
                    currentPosition = position;
                    showMoreDialog(audioEntity.getPath(), audioEntity);
                } else if (view.getId() == R.id.iv_edit) {
                    showEditDialog(audioEntity.getPath(), audioEntity);
                } else if (view.getId() == R.id.iv_image) {
                    AudioShowActivity.start(requireContext(), audioEntity.getPath(), true);
                }

            }
        });

    }

    @Override
    public void initView() {
        // Recycler
        list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);
        // Single-column spacing decoration with 10dp gaps between rows.
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(10), false));
        // The adapter receives the field list created above, so that list must exist before this
        // line runs.
        adapter = new AudioTwoListAdapder(mContext, list, R.layout.item_audio2);
        binding.recycler.setAdapter(adapter);
    }

    private void showMoreDialog(String path, AudioEntity entity) {
        // Stores the entity before showing the dialog, because the dialog callbacks receive only
        // paths and rely on currentEntity and currentPosition.
        currentEntity = entity;
        new AudioMoreDialog(requireContext(), path, this).show();
    }


    @Override
    public void onDelete(String path) {
        // Removes by the stored index rather than by the path argument, then resubmits the whole
        // list to the adapter.
        list.remove(currentPosition);
        adapter.addAllAndClear(list);
    }

    @Override
    public void onReanem(String oldPath, String newPath) {
        // Updates the stored entity in place with the new path and its raw file name, which is not
        // passed through MediaUtils.formatName as in the scan, then redraws only that row.
        File file = new File(newPath);
        currentEntity.setPath(newPath);
        currentEntity.setName(file.getName());
        VTBStringUtils.updateGallery(requireContext(), newPath);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Without READ_EXTERNAL_STORAGE no scan runs and the previous list stays on screen; with
        // it, every resume rescans MediaStore.
        if (PermissionHelper.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showList();
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio;
    }

    public void onVideoClick(View view, String path, String name) {
    }

}
