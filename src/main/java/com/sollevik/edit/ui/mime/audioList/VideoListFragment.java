/*
 * Lists device videos from the MediaStore whose duration lies within the host activity's range and
 * whose file still exists, sorted newest first by modification time. The store is scanned and
 * filtered on an io thread, and the result reaches the adapter on the main thread. A warning is
 * shown when nothing qualifies. Tapping a row passes its path to AudioListActivity.setPath with
 * false and marks it selected. The host must be AudioListActivity, as both the range lookup and
 * the tap cast mContext to it.
 */
package com.sollevik.edit.ui.mime.audioList;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaFraListAudioBinding;
import com.sollevik.edit.entitys.VideoListEntity;
import com.sollevik.edit.ui.adapter.VideoListAdapder;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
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

public class VideoListFragment extends BaseFragment<VbaFraListAudioBinding, BasePresenter> {

    /**
     * Holds the scan result handed to the adapter; it starts empty and is filled by showList.
     */
    private List<VideoListEntity> list;
    private VideoListAdapder adapter;

    public static VideoListFragment newInstance() {
        VideoListFragment fragment = new VideoListFragment();
        return fragment;
    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14f), false));
        // The adapter receives list with the item layout; list is empty until the scan returns.
        adapter = new VideoListAdapder(mContext, list, R.layout.vba_item_video);
        binding.recycler.setAdapter(adapter);

        showList();
    }

    private void showList() {
        // Both consumers below hide this dialog, whether the scan succeeds or fails.
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<VideoListEntity>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<VideoListEntity>> emitter) throws Exception {

                List<VideoListEntity> data = new ArrayList<>();
                // No selection or projection is passed, so all filtering by duration and file
                // existence happens in the loop below. The cursor is closed when the try ends.
                try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                    // With no cursor or no rows an empty list is emitted, which shows the warning;
                    // returning here still closes the cursor.
                    if (cursor == null || cursor.getCount() <= 0) {
                        emitter.onNext(data);
                        return;
                    }

                    // Bounds are inclusive: with a minimum of 1000 and a maximum of 60000, a 60000
                    // video is kept and a 60001 one is skipped.
                    long minTime = ((AudioListActivity) mContext).getMinTime();
                    long maxTime = ((AudioListActivity) mContext).getMaxTime();

                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // Duration, path and size come from the store's DURATION, DATA and
                            // SIZE columns; the path is also used to open a File.
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            long time;
                            // A stored duration of 0 is replaced by reading the file's duration
                            // through MediaUtils.
                            if (duration == 0) {
                                time = MediaUtils.getDuration(url);
                            } else {
                                time = duration;
                            }
                            if (time < minTime || time > maxTime) {
                                // The cursor must advance before continue, or the loop would read
                                // the same row forever.
                                cursor.moveToNext();
                                continue;
                            }
                            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                            File file = new File(url);
                            String name = file.getName();
                            VideoListEntity entity = new VideoListEntity();
                            // lastModified drives the sort below.
                            entity.setLastModified(file.lastModified());
                            entity.setUrl(url);
                            entity.setTitle(MediaUtils.formatName(name));
                            // The duration is stored already formatted as text, while size stays a
                            // number.
                            entity.setDuration(DurationFormatter.format(time));
                            entity.setSize(size);

                            // The entity is built before this check; paths that are missing or not
                            // regular files are dropped.
                            if (file.exists() && file.isFile()) {
                                data.add(entity);
                            }

                            cursor.moveToNext();
                        }
                    }

                } catch (Exception e) {
                    // Any exception, such as a column missing from the store, ends the scan; the
                    // entries gathered so far are still sorted and emitted.
                    e.printStackTrace();
                }
                // 按修改时间从新到旧排序
                Collections.sort(data, new Comparator<VideoListEntity>() {
                    @Override
                    public int compare(VideoListEntity o1, VideoListEntity o2) {
                        if (o1.getLastModified() > o2.getLastModified()) {
                            return -1;
                        } else if (o1.getLastModified() == o2.getLastModified()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                emitter.onNext(data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //订阅（取出事件）
                .subscribe(new Consumer<List<VideoListEntity>>() {
                               @Override
                               public void accept(List<VideoListEntity> data) throws Exception {
                                   hideLoadingDialog();
                                   list.addAll(data);
                                   adapter.addAllAndClear(list);
                                   // The warning shows only when no video passed the filters.
                                   if (list.size() == 0) {
                                       binding.tvWarn.setVisibility(View.VISIBLE);
                                   } else {
                                       binding.tvWarn.setVisibility(View.INVISIBLE);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Throwable {
                                   // On error only the dialog is hidden; the list and warning are
                                   // left as they were.
                                   hideLoadingDialog();
                               }
                           }
                );
    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio;
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<VideoListEntity>() {
            @Override
            public void onItemClick(View view, int position, VideoListEntity data) {
                ((AudioListActivity) mContext).setPath(data.getUrl(), false);
                // The selection is stored in the adapter and the whole list is redrawn.
                adapter.setSe(position);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setButtonClickListener(new BaseRecylerAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, int type, Object o) {
                view.getId();
            }
        });
    }

}
