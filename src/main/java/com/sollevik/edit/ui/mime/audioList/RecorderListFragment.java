/*
 * Lists recordings stored in the local record database for the key passed to newInstance, keeping
 * only entries whose file still exists. onSetLayoutId reads the key, and initView builds the dao,
 * list and adapter. onResume, pull-to-refresh and refresh() each reload the list on a background
 * thread. Taps either pass the path to an AudioListActivity host or open a preview screen. The
 * more button opens a dialog, and its delete and rename callbacks act on the entity and position
 * saved when that dialog was opened.
 */
package com.sollevik.edit.ui.mime.audioList;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollevik.edit.R;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.RecordDao;
import com.sollevik.edit.databinding.VbaFraListAudioRecordBinding;
import com.sollevik.edit.entitys.RecordEntity;
import com.sollevik.edit.ui.adapter.AudioListTwoAdapder;
import com.sollevik.edit.ui.mime.banzou.AudioShowActivity;
import com.sollevik.edit.ui.mime.recorder.RecorderActivity;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.widget.dialog.AudioEditChooserDialog;
import com.sollevik.edit.widget.dialog.AudioMoreDialog;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecorderListFragment extends BaseFragment<VbaFraListAudioRecordBinding, BasePresenter>
        implements AudioMoreDialog.AudioActionListener {

    private List<RecordEntity> list;
    private AudioListTwoAdapder adapter;
    private RecordDao dao;
    /**
     * Selects the query: exactly "type_audio" searches by type, and any other value, including
     * null, searches by function.
     */
    private String key;
    private RecordEntity currentEntity;
    /**
     * Set together with currentEntity from the more button, then read by onDelete and onReanem; it
     * stays -1 until a dialog is first opened.
     */
    private int currentPosition = -1;


    /**
     * Load-more is turned off. Pulling down reruns showList, and its success callback ends the
     * refresh animation.
     */
    private void initRefreshView() {
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showList();
            }
        });
    }

    /**
     * The key travels in the fragment arguments and is read back in onSetLayoutId.
     */
    public static RecorderListFragment newInstance(String key) {
        RecorderListFragment fragment = new RecorderListFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    private void showEditDialog(String path, RecordEntity currentEntity) {
        AudioEditChooserDialog dialog = new AudioEditChooserDialog(requireContext(), path);
        dialog.show();
    }

    /**
     * Runs the database query and the file checks on the io scheduler, then updates the views on
     * the main thread.
     */
    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<RecordEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordEntity>> emitter) throws Exception {
                List<RecordEntity> tempList;
                if (TextUtils.equals("type_audio", key)) {
                    tempList = dao.findByType(key);
                } else {
                    tempList = dao.findByFunction(key);
                }
                List<RecordEntity> list = new ArrayList<>();
                // Drops records whose file is gone: for example, 5 rows with 2 deleted files yield
                // 3 entries.
                for (int i = 0; i < tempList.size(); i++) {
                    if (FileUtils.isPathExist(tempList.get(i).getPath())) {
                        list.add(tempList.get(i));
                    }
                }
                emitter.onNext(list);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecordEntity>>() {
                    @Override
                    public void accept(List<RecordEntity> recordEntities) throws Exception {
                        hideLoadingDialog();
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        // Clearing first makes each reload replace the shown rows instead of
                        // appending to them.
                        list.clear();
                        list.addAll(recordEntities);
                        adapter.addAllAndClear(list);
                        if (list.size() == 0) {
                            binding.tvWarn.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvWarn.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On failure only the loading dialog is hidden, and the list keeps its
                        // previous contents.
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 显示更多弹窗
     */
    private void showMoreDialog(String path, RecordEntity entity) {
        // Remembered so that the dialog's delete or rename callback knows which record it applies
        // to.
        currentEntity = entity;
        AudioMoreDialog dialog = new AudioMoreDialog(requireContext(), path, this);
        dialog.show();
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<RecordEntity>() {

            @Override
            public void onItemClick(View view, int position, RecordEntity item) {
                // Inside an AudioListActivity a tap selects the path for that screen; any other
                // host opens the preview screen instead.
                if (getActivity() instanceof AudioListActivity) {
                    ((AudioListActivity) mContext).setPath(item.getPath(), true);
                } else {
                    AudioShowActivity.start(requireContext(), item.getPath(), true);
                }
                adapter.setSe(position);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setButtonClickListener(new BaseRecylerAdapter.OnButtonClickListener() {

            @Override
            public void onButtonClick(View view, int position, Object object) {
                RecordEntity item = (RecordEntity) object;
                // The select icon passes the path only in an AudioListActivity host, but the
                // highlight moves in every host.
                if (view.getId() == R.id.iv_se) {
                    if (getActivity() instanceof AudioListActivity) {
                        ((AudioListActivity) mContext).setPath(item.getPath(), true);
                    }
                    adapter.setSe(position);
                    adapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_more) {
                    // The position is saved before the dialog opens, so the callbacks update the
                    // row that was tapped.
                    currentPosition = position;
                    showMoreDialog(item.getPath(), item);
                } else if (view.getId() == R.id.iv_edit) {
                    showEditDialog(item.getPath(), item);
                } else if (view.getId() == R.id.iv_image) {
                    AudioShowActivity.start(requireContext(), item.getPath(), true);
                }
            }
        });
    }

    @Override
    public int onSetLayoutId() {
        Bundle bundle = getArguments();
        // The key must be in the arguments here, because showList uses it to choose the query.
        key = bundle.getString("key");
        return R.layout.vba_fra_list_audio_record;
    }

    @Override
    public void initView() {
        int type;
        // The adapter receives 0 when hosted by RecorderActivity and 1 for any other host.
        if (getActivity() instanceof RecorderActivity) {
            type = 0;
        } else {
            type = 1;
        }
        dao = DatabaseManager.getInstance(mContext).getRecordDao();
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        adapter = new AudioListTwoAdapder(mContext, list, R.layout.item_audio2, type);
        binding.recycler.setAdapter(adapter);
        // No load happens here; the first load comes from onResume.
        initRefreshView();
    }

    @Override
    public void onClickCallback(View v) {
    }


    @Override
    public void onDelete(String path) {
        // The database row and the adapter row are taken from the saved entity and position; the
        // path argument is not used.
        dao.delete(currentEntity);
        adapter.deleteItem(currentPosition);
    }

    @Override
    public void onReanem(String path, String newPath) {
        // After a rename the name is taken from the new path, so "/x/take2.m4a" gives "take2.m4a".
        // The entity is saved again and the media gallery is told about the new file.
        currentEntity.setPath(newPath);
        currentEntity.setName(new File(newPath).getName());
        dao.insert(currentEntity);
        VTBStringUtils.updateGallery(requireContext(), newPath);
        adapter.updateItem(currentPosition, currentEntity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up recordings made or changed on other screens.
        showList();
    }

    /**
     * Lets the host force a reload; it logs the key and runs the same query as onResume.
     */
    public void refresh() {
        Log.d(getClass().getSimpleName(), "refresh: " + key);
        showList();
    }

    @Override
    public void onVideoClick(View view, String path, String name) {
    }
}
