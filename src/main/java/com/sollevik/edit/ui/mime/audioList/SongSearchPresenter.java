/*
 * Runs song lookups against the local database on an io thread and delivers the resulting list to
 * SongListView on the main thread. searchSong and getSongList share the same pipeline. They differ
 * only in the DAO method they call and the view callback they report through. The database
 * singleton is reached through the application context. On any error the view only has its loading
 * indicator hidden, and no result callback is made.
 */
package com.sollevik.edit.ui.mime.audioList;

import android.content.Context;

import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.entitys.SongEntity;
import com.viterbi.common.base.BasePresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SongSearchPresenter extends BasePresenterImpl<SongListView> implements AudioActionCallback {
    public SongSearchPresenter(SongListView iView) {
        super(iView);
    }

    @Override
    public void searchSong(Context context, String keyword) {
        Observable.create(new ObservableOnSubscribe<List<SongEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<SongEntity>> emitter) throws Throwable {
                // Runs on an io thread because of subscribeOn below; the keyword reaches the DAO
                // unchanged.
                List<SongEntity> result = DatabaseManager.getInstance(context.getApplicationContext()).getSongDao().query(keyword);
                // Exactly one list is emitted and onComplete is not signalled from here, so the
                // empty onComplete below does not run.
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SongEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<SongEntity> songEntities) {
                        // Called on the main thread because of observeOn, so the view may touch
                        // its widgets.
                        view.searchSongSuccess(songEntities);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A Throwable thrown by the DAO inside subscribe is caught by
                        // Observable.create and delivered here.
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getSongList(Context context, String keyword) {
        // Same threading as searchSong, but it uses queryList and reports via getSongListSuccess.
        Observable.create(new ObservableOnSubscribe<List<SongEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<SongEntity>> emitter) throws Throwable {
                List<SongEntity> result = DatabaseManager.getInstance(context.getApplicationContext()).getSongDao().queryList(keyword);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SongEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<SongEntity> songEntities) {
                        // Delivered on the main thread, like searchSongSuccess.
                        view.getSongListSuccess(songEntities);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors end the same way as in searchSong: only the loading indicator is
                        // hidden.
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
