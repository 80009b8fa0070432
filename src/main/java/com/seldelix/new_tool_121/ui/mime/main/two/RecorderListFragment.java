/*
 * Shows records stored through RecordDao as a vertical list with pull-to-refresh, filtered by the
 * key passed to newInstance. onResume, pull-to-refresh and refresh each call showList. showList
 * queries the DAO on an io thread, drops records whose file path no longer exists, and swaps the
 * rest into the adapter on the main thread. Row taps and the iv_se button pass the row to the
 * adapter's setSe. The more button stores the row and opens AudioMoreDialog, whose onDelete and
 * onReanem callbacks use that stored state to update both the DAO and the adapter.
 */
package com.seldelix.new_tool_121.ui.mime.main.two;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldelix.new_tool_121.audio.dialog.AudioMoreDialog;
import com.seldelix.new_tool_121.databinding.FraListAudioRecordBinding;
import com.seldelix.new_tool_121.ui.mime.adapter.AudioListTwoAdapder;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.RecordDao;
import com.sollevik.edit.entitys.RecordEntity;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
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
import java.util.List;

public class RecorderListFragment extends BaseFragment<FraListAudioRecordBinding, BasePresenter> implements AudioMoreDialog.AudioActionListener {

    private AudioListTwoAdapder adapter;
    private RecordDao dao;
    /**
     * Filter value taken from the fragment arguments; "type_audio" selects records by type, and
     * any other value selects them by function.
     */
    private String key;
    private List<RecordEntity> list;
    /**
     * Index of the row whose more dialog was last opened, -1 before any; onDelete and onReanem
     * rely on it.
     */
    private int currentPosition = -1;
    private RecordEntity currentEntity;


    private void initRefreshView() {
        // Load-more is disabled, so only pull-to-refresh triggers a reload here, and that reload
        // calls showList.
        binding.refreshLayout.setEnableLoadMore(false);

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                showList();
            }
        });

    }

    @Override
    public void onClickCallback(View v) {

    }

    /**
     * Stores key in the arguments bundle, from which onSetLayoutId reads it back.
     */
    public static RecorderListFragment newInstance(String key) {
        RecorderListFragment fragment = new RecorderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void showList() {
        showLoadingDialog();

        Observable.create(new ObservableOnSubscribe<List<RecordEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<RecordEntity>> emitter) throws Exception {

                        //这里去排除丢失的文件
                        List<RecordEntity> list;
                        // Only the exact string "type_audio" queries by type; null or any other
                        // key goes to findByFunction.
                        if (TextUtils.equals("type_audio", key)) {
                            list = dao.findByType(key);
                        } else {
                            list = dao.findByFunction(key);
                        }
                        // Keeps only records whose path FileUtils.isPathExist accepts, in DAO
                        // order; records whose path is missing are left in the database untouched.
                        List<RecordEntity> existing = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (FileUtils.isPathExist(list.get(i).getPath())) {
                                existing.add(list.get(i));
                            }
                        }
                        emitter.onNext(existing);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecordEntity>>() {
                    @Override
                    public void accept(List<RecordEntity> records) throws Exception {
                        hideLoadingDialog();
                        // Stops the refresh indicator so that a pull-to-refresh which triggered
                        // this load ends.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();

                        // Refills the field list in place and resubmits it; tvWarn appears only
                        // when no existing record remains.
                        list.clear();
                        list.addAll(records);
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
                        hideLoadingDialog();
                    }
                });
    }

    private void showEditDialog(String path, RecordEntity entity) {

    }


    @Override
    public void bindEvent() {

        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<RecordEntity>() {
            @Override
            public void onItemClick(View view, int position, RecordEntity audioEntity) {
                // 点击，切换选中项
                adapter.setSe(position);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setButtonClickListener(new BaseRecylerAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, int position, Object item) {
                RecordEntity audioEntity = (RecordEntity) item;
                if (view.getId() == R.id.iv_se) {

                    adapter.setSe(position);
                    adapter.notifyDataSetChanged();

                } else if (view.getId() == R.id.iv_more) {
                    // Only the more button records currentPosition and, through showMoreDialog,
                    // currentEntity.
                    currentPosition = position;
                    showMoreDialog(audioEntity.getPath(), audioEntity);
                } else if (view.getId() == R.id.iv_edit) {
                    showEditDialog(audioEntity.getPath(), audioEntity);
                } else if (view.getId() == R.id.iv_image) {

                }

            }
        });

    }

    @Override
    public void initView() {
        // Recycler
        dao = DatabaseManager.getInstance(mContext).getRecordDao();
        list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        adapter = new AudioListTwoAdapder(mContext, list, R.layout.item_audio2, 1);
        binding.recycler.setAdapter(adapter);

        // The refresh listener is attached after the adapter exists, because its callback reloads
        // into that adapter.
        initRefreshView();
    }

    private void showMoreDialog(String path, RecordEntity entity) {
        currentEntity = entity;
        new AudioMoreDialog(requireContext(), path, this).show();
    }


    @Override
    public void onDelete(String path) {
        // Deletes the stored entity from the database, then removes its row by the stored index.
        dao.delete(currentEntity);
        adapter.deleteItem(currentPosition);
    }

    @Override
    public void onReanem(String oldPath, String newPath) {
        File file = new File(newPath);
        currentEntity.setPath(newPath);
        currentEntity.setName(file.getName());
        // Writes the renamed entity back through dao.insert before updating the row at the stored
        // index.
        dao.insert(currentEntity);
        VTBStringUtils.updateGallery(requireContext(), newPath);
        adapter.updateItem(currentPosition, currentEntity);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloads on every resume; this fragment makes no permission check before querying.
        showList();
    }

    @Override
    public int onSetLayoutId() {
        // key is assigned here rather than in initView; showList reads it, so it stays null until
        // this method has run.
        key = getArguments().getString("key");
        return R.layout.fra_list_audio_record;
    }

    public void refresh() {
        // Public entry for reloading the list from outside; it logs the current key and calls
        // showList.
        Log.d(getClass().getSimpleName(), "refresh: " + key);
        showList();
    }

    public void onVideoClick(View view, String path, String name) {
    }
}
