/*
 * Shows a bundled catalogue of sound effects and links each entry to a local download recorded
 * through MusicDownDao, keyed by the entry's audio URL. At start, three JSON assets are parsed and
 * merged off the main thread. Each entry gets its saved path when a record exists and its file is
 * still present, and the list is then handed to the adapter. A tap on the download icon asks the
 * host AudioListActivity to download, and setDownload later stores the record and updates that
 * row. A tap on a row sends a downloaded file to the activity's setPath, or asks the user to
 * download first.
 */
package com.sollevik.edit.ui.mime.audioList;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollevik.edit.R;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.MusicDownDao;
import com.sollevik.edit.databinding.VbaFraListAudioBinding;
import com.sollevik.edit.entitys.MusicDbEntity;
import com.sollevik.edit.entitys.MusicDownEntity;
import com.sollevik.edit.ui.adapter.MusicDownloadAdapder;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectFragment extends BaseFragment<VbaFraListAudioBinding, BasePresenter> implements OnItemClickListener {

    /**
     * Entries in load order; setDownload and the row click index it by adapter position, so it
     * must keep the adapter's order.
     */
    private List<MusicDbEntity> list;
    private MusicDownloadAdapder adapter;
    /**
     * Download records looked up by audio URL; it is read both in the background load and on the
     * main thread.
     */
    private MusicDownDao dao;

    public static SoundEffectFragment newInstance() {
        SoundEffectFragment fragment = new SoundEffectFragment();
        return fragment;
    }

    @Override
    public void initView() {
        // The DAO is set before showList because the background loop reads it.
        dao = DatabaseManager.getInstance(mContext).getMusicDownDao();
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14f), false));
        // This fragment is the adapter's item listener, so icon taps arrive in baseOnClick.
        adapter = new MusicDownloadAdapder(mContext, list, R.layout.vba_item_down, this);
        binding.recycler.setAdapter(adapter);

        showList();
    }

    private void showList() {
        showLoadingDialog();

        Observable.create(new ObservableOnSubscribe<List<MusicDbEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MusicDbEntity>> emitter) throws Exception {
                List<MusicDbEntity> data = new ArrayList<>();
                Gson gs = new Gson();
                // The three lists are appended in this order, which fixes every row position; an
                // exception while reading, parsing or merging goes to the error consumer below.
                List<MusicDbEntity> yingshiList = gs.fromJson(VTBStringUtils.getJson("yingshi_yixiao_data.json", mContext), new TypeToken<List<MusicDbEntity>>() {
                }.getType());
                List<MusicDbEntity> youxiList = gs.fromJson(VTBStringUtils.getJson("youxi_yixiao_data.json", mContext), new TypeToken<List<MusicDbEntity>>() {
                }.getType());
                List<MusicDbEntity> donghuaList = gs.fromJson(VTBStringUtils.getJson("donghua_yixiao_data.json", mContext), new TypeToken<List<MusicDbEntity>>() {
                }.getType());
                data.addAll(yingshiList);
                data.addAll(youxiList);
                data.addAll(donghuaList);
                for (int i = 0; i < data.size(); i++) {
                    MusicDownEntity down = dao.query(data.get(i).getAudio_url());
                    // A record whose file has gone leaves the row with an empty path, but the
                    // record itself stays until the row is tapped.
                    if (down != null && FileUtils.isPathExist(down.getSavePath())) {
                        data.get(i).setSavePath(down.getSavePath());
                    } else {
                        data.get(i).setSavePath("");
                    }
                    // time is duration times 1000, so 12 becomes 12000; setDownload later copies
                    // this time into the record.
                    data.get(i).setTime(data.get(i).getDuration() * 1000);
                }

                emitter.onNext(data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //订阅（取出事件）
                .subscribe(new Consumer<List<MusicDbEntity>>() {
                               @Override
                               public void accept(List<MusicDbEntity> data) throws Exception {
                                   hideLoadingDialog();
                                   list.addAll(data);
                                   adapter.addAllAndClear(list);
                                   // INVISIBLE keeps the warning's space in the layout, unlike
                                   // GONE.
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
                                   // Load failures are only logged, and the list and adapter stay
                                   // as they were.
                                   LogUtil.e("----------------------", throwable.getMessage());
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
    public void baseOnClick(View view, int position, Object o) {
        // Only the download icon is handled. The host must be AudioListActivity or the cast
        // throws. The position is passed along so the finished download can be matched back through
        // setDownload.
        if (view.getId() == R.id.iv_down) {
            AudioListActivity listActivity = (AudioListActivity) mContext;
            MusicDbEntity entity = (MusicDbEntity) o;
            listActivity.downMusic(entity.getAudio_url(), entity.getChaper(), position);
        }
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<MusicDbEntity>() {
            @Override
            public void onItemClick(View view, int position, MusicDbEntity data) {
                // The DAO is checked rather than the row's savePath, so a download stored after
                // the load is found too.
                MusicDownEntity downEntity = dao.query(data.getAudio_url());
                if (downEntity == null) {
                    ToastHelper.show("请先下载文件");
                    return;
                }
                if (!FileUtils.isPathExist(downEntity.getSavePath())) {
                    ToastHelper.show("存储文件未找到,请重新下载文件");
                    // The stale record is removed and the row cleared, so the next tap gives the
                    // download prompt instead.
                    dao.delete(downEntity);
                    list.get(position).setSavePath("");
                    adapter.notifyDataSetChanged();
                    return;
                }
                ((AudioListActivity) mContext).setPath(downEntity.getSavePath(), true, downEntity.getName());
                // The tapped row is marked through setSe and the whole list is redrawn.
                adapter.setSe(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called with the position sent from baseOnClick. It stores a record keyed by the entry's
     * audio URL, with the entry's name and time, then sets the row's path so the row shows the new
     * file.
     */
    public void setDownload(String path, int position) {
        MusicDownEntity down = new MusicDownEntity();
        down.setDownUrl(list.get(position).getAudio_url());
        down.setSavePath(path);
        down.setName(list.get(position).getChaper());
        down.setTime(list.get(position).getTime());
        dao.insert(down);
        list.get(position).setSavePath(path);
        adapter.notifyDataSetChanged();
    }
}
