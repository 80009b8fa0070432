package com.viterbi.common.base;

import com.google.gson.Gson;
import com.viterbi.common.exception.ApiException;
import com.viterbi.common.net.Api;
import com.viterbi.common.net.ResponseCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Base of the presenters that make requests. api and apiService are the same service.
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter {
    protected V view;
    protected Api api;
    protected Api apiService;
    protected Gson gson = new Gson();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenterImpl(V view) {
        this.view = view;
        api = apiService = Api.getInstance();
    }

    /**
     * Runs the request on the io scheduler. On the main thread the loading dialog is hidden first
     * (so the callback may show it again for a next request), then the callback is called.
     */
    protected <T> void request(Observable<T> observable, ResponseCallback<T> callback) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    view.hideLoading();
                    callback.onSuccess(data);
                }, e -> {
                    view.hideLoading();
                    callback.onError(e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage()));
                }));
    }

    @Override
    public void release() {
        disposables.clear();
    }
}
