/*
 * Lists audio files from the device media store in a vertical list. showList scans on a background
 * thread, keeps files with a supported extension, a duration inside the host activity's limits and
 * an existing file on disk, sorts them, and hands them to the adapter on the main thread. initView
 * must run first, because it creates the list and adapter that the result callback fills. Tapping
 * a row passes the path to the host activity and marks the row selected. The image button opens a
 * preview screen. The code assumes its context is an AudioListActivity.
 */
package com.sollevik.edit.ui.mime.audioList;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaFraListAudioBinding;
import com.sollevik.edit.ui.adapter.AudioListAdapder;
import com.sollevik.edit.ui.mime.banzou.AudioShowActivity;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.MediaUtils;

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

public class AudioListFragment extends BaseFragment<VbaFraListAudioBinding, BasePresenter> {


    /**
     * Backing list shared with the adapter; created in initView and only filled, never cleared, by
     * showList's result callback.
     */
    private List<AudioEntity> list;
    private AudioListAdapder adapter;

    public static AudioListFragment newInstance() {
        return new AudioListFragment();
    }


    /**
     * Shows the loading dialog, then queries the media store off the main thread; both the success
     * and error callbacks hide the dialog again.
     */
    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<AudioEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AudioEntity>> emitter) throws Exception {
                List<AudioEntity> list = new ArrayList<>();
                // The cursor is closed when the try ends, on every path.
                try (Cursor cursor = mContext.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // 查询的数据库
                            null, // 查询的列
                            null, // 查询条件
                            null, // 查询条件的参数
                            MediaStore.Audio.AudioColumns.TITLE_KEY // 根据哪个字段排序
                    )) {
                    // A missing or empty cursor emits an empty list straight away, so the
                    // empty-state warning still appears.
                    if (cursor == null || cursor.getCount() <= 0) {
                        emitter.onNext(list);
                        return;
                    }
                    // Bounds come from the host activity and use the same units as the media store
                    // duration column; a file passes only when min <= duration <= max.
                    long minTime = ((AudioListActivity) mContext).getMinTime();
                    long maxTime = ((AudioListActivity) mContext).getMaxTime();
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // Columns are looked up by name on each row; "_data" holds the file
                            // path that is used for the extension check, the existence check and
                            // the stored path.
                            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                            String url = cursor.getString(cursor.getColumnIndex("_data"));
                            // "0" marks an unsupported format
                            String type = "0";
                            // Matching is case-sensitive, so "song.mp3" becomes "mp3" but
                            // "SONG.MP3" keeps type "0" and is skipped.
                            if (url.endsWith(".mp3")) {
                                type = "mp3";
                            } else if (url.endsWith(".wav")) {
                                type = "wav";
                            } else if (url.endsWith(".m4a")) {
                                type = "m4a";
                            } else if (url.endsWith(".ogg")) {
                                type = "ogg";
                            } else if (url.endsWith(".aac")) {
                                type = "aac";
                            }
                            // When the store reports a duration of 0, it is read from the file
                            // itself, so such files can still pass the duration filter.
                            if (duration == 0) {
                                duration = MediaUtils.getDuration(url);
                            }
                            // Example: with min 0 and max 60000, a 45000 mp3 is kept, while a
                            // 90000 mp3 or any .flac file is dropped.
                            if (!type.equals("0") && duration >= minTime && duration <= maxTime) {
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                                File file = new File(url);
                                // The displayed name comes from the file name on disk, not from
                                // the title column read just above.
                                name = file.getName();
                                AudioEntity audioEntity = new AudioEntity();
                                audioEntity.setLastModified(file.lastModified());
                                audioEntity.setId(id);
                                audioEntity.setPath(url);
                                audioEntity.setName(MediaUtils.formatName(name));
                                audioEntity.setDuration(DurationFormatter.format(duration));
                                // A null artist becomes an empty string; any other artist goes
                                // through the same formatting as the name.
                                if (null == artist) {
                                    audioEntity.setArtist("");
                                } else {
                                    audioEntity.setArtist(MediaUtils.formatName(artist));
                                }
                                audioEntity.setSize(size);
                                audioEntity.setType(type);
                                // Rows whose path no longer points to a regular file are built but
                                // not added.
                                if (!file.exists() || !file.isFile()) {
                                } else {
                                    list.add(audioEntity);
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // Any failure during the scan only prints the trace; the items gathered so far
                    // are still sorted and emitted.
                    e.printStackTrace();
                }
                // Sorts in descending order of getTime(): a larger value comes first, and equal
                // values keep their relative order.
                Collections.sort(list, new Comparator<AudioEntity>() {
                    @Override
                    public int compare(AudioEntity o1, AudioEntity o2) {
                        return o1.getTime() > o2.getTime() ? -1 : (o1.getTime() == o2.getTime() ? 0 : 1);
                    }
                });
                // Emits exactly one list; the success callback runs once per call.
                emitter.onNext(list);

            }
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioEntity>>() {
                    @Override
                    public void accept(List<AudioEntity> audioEntities) throws Exception {
                        hideLoadingDialog();
                        // Results are appended to the shared list before the adapter is given the
                        // whole list.
                        list.addAll(audioEntities);
                        adapter.addAllAndClear(list);
                        // An empty result shows the warning text; otherwise the text is made
                        // invisible but still takes up layout space.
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


    @Override
    public void bindEvent() {

        // A tap hands the path to the host activity, records the selected position and redraws
        // every row so the highlight moves.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<AudioEntity>() {

            @Override
            public void onItemClick(View view, int position, AudioEntity item) {
                ((AudioListActivity) mContext).setPath(item.getPath(), true);
                adapter.setSe(position);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setButtonClickListener(new BaseRecylerAdapter.OnButtonClickListener() {

            @Override
            public void onButtonClick(View view, int position, Object object) {
                AudioEntity item = (AudioEntity) object;
                // Only the image button is handled; it opens the preview screen with false as its
                // flag.
                if (view.getId() == R.id.iv_image) {
                    AudioShowActivity.start(requireContext(), item.getPath(), false);
                }
            }
        });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio;
    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        // The decoration uses one column with 10dp spacing.
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(10), false));
        adapter = new AudioListAdapder(mContext, list, R.layout.vba_item_audio2);
        binding.recycler.setAdapter(adapter);
        // Loading starts as soon as the views exist; there is no refresh path in this fragment.
        showList();
    }

    @Override
    public void onClickCallback(View v) {

    }
}
