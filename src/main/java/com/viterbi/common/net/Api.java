package com.viterbi.common.net;

import com.google.gson.Gson;
import com.viterbi.common.exception.ApiException;

import java.io.IOException;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP service of the presenters, on OkHttp and Gson. Each call runs when subscribed;
 * BasePresenterImpl.request subscribes on the io scheduler. JSON answers come back untyped
 * (maps and lists), to be mapped by the caller.
 * <p>
 * When the system property {@value #BASE_URL_PROPERTY} is set (e.g. "http://127.0.0.1:8080"),
 * every request goes to that scheme, host and port instead, keeping its path and query.
 */
public class Api {
    public static final String BASE_URL_PROPERTY = "vtb.api.base";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static Api instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(target(chain.request().url())).build()))
            .build();
    private final Gson gson = new Gson();

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    static HttpUrl target(HttpUrl url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl server = HttpUrl.get(base);
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public Observable<Object> getData(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return json(builder.build());
    }

    public Observable<Object> postData(String url, Object body) {
        return json(new Request.Builder().url(url).post(RequestBody.create(gson.toJson(body), JSON)).build());
    }

    /**
     * The body is read whole on the subscribing thread, so onSuccess can read it on the main thread.
     */
    public Observable<ResponseBody> downloadFile(String url) {
        return Observable.fromCallable(() -> {
            try (Response response = execute(new Request.Builder().url(url).build())) {
                ResponseBody body = response.body();
                return ResponseBody.create(body.bytes(), body.contentType());
            }
        });
    }

    private Observable<Object> json(Request request) {
        return Observable.fromCallable(() -> {
            try (Response response = execute(request)) {
                Object data = gson.fromJson(response.body().string(), Object.class);
                if (data == null) {
                    throw new ApiException(response.code(), "请求失败：空的应答");
                }
                return data;
            }
        });
    }

    private Response execute(Request request) throws ApiException {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            throw new ApiException(-1, "网络请求失败：" + e.getMessage());
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new ApiException(response.code(), "请求失败：HTTP " + response.code());
        }
        return response;
    }
}
