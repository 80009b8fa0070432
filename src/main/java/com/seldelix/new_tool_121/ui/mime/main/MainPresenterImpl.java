/*
 * Fetches key entries for the main screen and passes them to MainView.queryBaiduKeySuccess,
 * showing a toast when the response cannot be used.
 */
package com.seldelix.new_tool_121.ui.mime.main;

import com.google.gson.reflect.TypeToken;
import com.seldelix.new_tool_121.common.Constants;
import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;
import com.seldelix.new_tool_121.entitys.VtbBaseRespone;
import com.viterbi.common.base.BasePresenterImpl;
import com.viterbi.common.exception.ApiException;
import com.viterbi.common.net.ResponseCallback;
import com.viterbi.common.utils.ToastHelper;

import java.util.List;

public class MainPresenterImpl extends BasePresenterImpl<MainView> implements MainPresenter {
    public MainPresenterImpl(MainView view) {
        super(view);
    }

    @Override
    public void loadBaiduKeys(String types) {
        view.showLoadingDialog();
        String url = "https://resource.appvendor.example/app/list?types="+types;
        request(api.getData(url, Constants.REQUEST_HEADERS), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Data arrives as a generic object, so it is serialised back to JSON and parsed
                // into VtbBaseRespone. The same round trip with a TypeToken then turns its data
                // into a typed list.
                VtbBaseRespone respone = gson.fromJson(gson.toJson(data),VtbBaseRespone.class);
                // Only code 10000 counts as success; any other code, or data that parses to null,
                // shows the same failure toast and leaves the view untouched.
                if (respone.getCode()==10000){
                    List<BaiDuKeyEntity> list = gson.fromJson(gson.toJson(respone.getData()),new TypeToken<List<BaiDuKeyEntity>>() {}.getType());
                    if (list!=null)
                        view.queryBaiduKeySuccess(list);
                    else
                        ToastHelper.show("百度账号信息查询失败");
                }else
                    ToastHelper.show("百度账号信息查询失败");
            }

            @Override
            public void onError(ApiException error) {
                // Errors go to the base callback's default handling; nothing here reports them to
                // the view.
                super.onError(error);
            }

        });
    }
}
