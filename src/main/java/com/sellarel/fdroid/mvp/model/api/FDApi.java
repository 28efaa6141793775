package com.sellarel.fdroid.mvp.model.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sellarel.fdroid.config.FDConfig;
import com.sellarel.fdroid.exception.ApiException;
import com.sellarel.fdroid.exception.Info;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.mvp.model.api.bean.FDResponse;
import com.sellarel.fdroid.mvp.model.api.bean.Optional;
import com.sellarel.fdroid.utils.FastTask;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's API: Retrofit over getOkHttpClient() with Gson, request bodies, unwrapping of
 * FDResponse envelopes and the subscriber that turns results into ApiFinish calls.
 */
public abstract class FDApi {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Gson mGson = new Gson();
    private ResponseCodeInterceptorListener mListener;
    private int[] mCodes = new int[0];

    protected abstract OkHttpClient getOkHttpClient();

    protected Gson getGson() {
        return mGson;
    }

    protected Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The listener is told of every response carrying one of these codes, before the request
     * fails or succeeds as usual.
     */
    protected void setResponseCodeListener(ResponseCodeInterceptorListener listener, int... codes) {
        mListener = listener;
        mCodes = codes;
    }

    /**
     * A JSON object body from alternating keys and values.
     */
    protected RequestBody json(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            object.add(String.valueOf(keyValues[i]), getGson().toJsonTree(keyValues[i + 1]));
        return RequestBody.create(JSON, getGson().toJson(object));
    }

    /**
     * The whole object as a JSON body.
     */
    protected RequestBody json(Object bean) {
        return RequestBody.create(JSON, getGson().toJson(bean));
    }

    /**
     * Runs the call on this thread and returns its data (may be null). Any failure is thrown as an
     * ApiException: the server's code and message, or code -1 and the FDConfig text.
     */
    protected <T> T call(Call<? extends FDResponse<T>> call) throws Exception {
        FDResponse<T> body;
        try {
            Response<? extends FDResponse<T>> response = call.execute();
            if (!response.isSuccessful()) throw new HttpException(response);
            body = response.body();
        } catch (Exception e) {
            ApiException ex = new ApiException(-1, message(e));
            ex.initCause(e);
            throw ex;
        }
        if (body == null) throw new ApiException(-1, FDConfig.INFO_EOF_EXCEPTION);
        return check(body);
    }

    /**
     * Requests on an IO thread, results on the main thread.
     */
    protected <T> ObservableTransformer<FDResponse<T>, T> applySchedulers() {
        return upstream -> upstream.compose(this.<T>applySchedulersNew())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests on an IO thread and stays off the main thread. Null data completes without an item.
     */
    protected <T> ObservableTransformer<FDResponse<T>, T> applySchedulersNew() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    T data = check(response);
                    return data == null ? Observable.<T>empty() : Observable.just(data);
                });
    }

    /**
     * As applySchedulersNew(), but the data is wrapped so that success always emits one item.
     */
    protected <T> ObservableTransformer<FDResponse<T>, Optional<T>> applySchedulersNewOptional() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .map(response -> new Optional<>(check(response)));
    }

    private <T> T check(FDResponse<T> response) throws ApiException {
        if (mListener != null)
            for (int code : mCodes)
                if (code == response.getCode()) {
                    mListener.onResponse(response);
                    break;
                }
        if (!response.isSuccess()) {
            String info = response.getInfo();
            throw new ApiException(response.getCode(), TextUtils.isEmpty(info) ? FDConfig.INFO_UNKNOWN_EXCEPTION : info);
        }
        return response.getData();
    }

    /**
     * The text for the user of a failure.
     */
    private static String message(Throwable e) {
        if (e instanceof ApiException || e instanceof Info) return e.getMessage();
        String text;
        if (e instanceof SocketTimeoutException) text = FDConfig.INFO_TIMEOUT_EXCEPTION;
        else if (e instanceof ConnectException || e instanceof UnknownHostException)
            text = FDConfig.INFO_CONNECT_EXCEPTION;
        else if (e instanceof JsonParseException || e instanceof EOFException)
            text = FDConfig.INFO_EOF_EXCEPTION;
        else text = FDConfig.INFO_UNKNOWN_EXCEPTION;
        return FDConfig.SHOW_HTTP_EXCEPTION_INFO ? text + "(" + e + ")" : text;
    }

    /**
     * An Observer for Observable.subscribe and a Result for FastTask.runIO, both reporting to the
     * given callbacks on the thread that delivers.
     */
    public <T> ApiObserver<T> subscriber(ApiFinish<T> finish) {
        return new ApiObserver<>(finish);
    }

    public static class ApiObserver<T> extends FastTask.Result<T> implements Observer<T> {
        private final ApiFinish<T> finish;
        private boolean delivered;

        ApiObserver(ApiFinish<T> finish) {
            this.finish = finish;
        }

        @Override
        public void start() {
            finish.start();
        }

        @Override
        public void success(T value) {
            finish.success(value);
        }

        @Override
        public void fail(Throwable e) {
            if (e instanceof Info) finish.info(e.getMessage());
            else finish.fail(e, message(e));
        }

        @Override
        public void stop() {
            finish.stop();
        }

        @Override
        public void onSubscribe(Disposable d) {
            start();
        }

        @Override
        public void onNext(T t) {
            delivered = true;
            success(t);
        }

        @Override
        public void onError(Throwable e) {
            fail(e);
            stop();
        }

        /**
         * A stream that completes without an item (null data, or ended with its screen) still
         * reaches success, with null.
         */
        @Override
        public void onComplete() {
            if (!delivered) success(null);
            stop();
        }
    }
}
