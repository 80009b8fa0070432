package com.viterbi.common.net;

import com.viterbi.common.exception.ApiException;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;

/**
 * Result of BasePresenterImpl.request, delivered on the main thread after the loading dialog is
 * hidden. By default an error is logged and its message toasted.
 */
public abstract class ResponseCallback<T> {
    public abstract void onSuccess(T data);

    public void onError(ApiException e) {
        LogUtil.e("ResponseCallback", e.getCode() + " " + e.getMessage());
        ToastHelper.show(e.getMessage());
    }
}
