/*
 * Wraps a Retrofit ApiService in a lazily created singleton whose HTTP client adds a version
 * header to each request and a token header when the current account's token is valid. JSON bodies
 * are built with the base class's json helper, given keys and values in turn. Methods returning
 * Observable compose one of the base class's scheduler transformers, while methods declared to
 * throw Exception run the call synchronously through call. The instance registers itself for the
 * two unauthorized response codes, so either code logs the account out. Province, city and area
 * data also pass through a disk cache.
 */
package com.elsalio.shop.mvp.model.api;

import com.sellarel.fdroid.config.FDConfig;
import com.sellarel.fdroid.mvp.model.api.FDApi;
import com.sellarel.fdroid.mvp.model.api.ResponseCodeInterceptorListener;
import com.sellarel.fdroid.mvp.model.api.bean.FDResponse;
import com.sellarel.fdroid.mvp.model.api.bean.Optional;
import com.elsalio.shop.data.doo.Logistics;
import com.elsalio.shop.data.doo.MakeOrder;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.doo.OrderDetailDto;
import com.elsalio.shop.data.dto.AddressDto;
import com.elsalio.shop.data.dto.CartDto;
import com.elsalio.shop.data.dto.GoodsActivityDetailDto;
import com.elsalio.shop.data.dto.GoodsDetailDto;
import com.elsalio.shop.data.dto.GoodsTypeDto;
import com.elsalio.shop.data.dto.HomeDto;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.data.dto.MallGoodsDto;
import com.elsalio.shop.data.dto.OrderCardDtoWrapper;
import com.elsalio.shop.data.dto.PcaDto;
import com.elsalio.shop.data.dto.ProfileDto;
import com.elsalio.shop.data.dto.ScanRecordDtoWrapper;
import com.elsalio.shop.data.dto.SearchDto;
import com.elsalio.shop.data.po.Account;
import com.elsalio.shop.data.type.ResponseCode;
import com.elsalio.shop.mvp.model.file.FileManager;
import com.elsalio.shop.util.Lists;
import com.elsalio.shop.util.Values;
import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.diskconverter.GsonDiskConverter;
import com.zchu.rxcache.stategy.CacheStrategy;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiWrapper extends FDApi implements ResponseCodeInterceptorListener {
    private static ApiWrapper sInstance;
    private final ApiService api;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static ApiWrapper getInstance() {
        if (sInstance == null) {
            synchronized (ApiWrapper.class) {
                if (sInstance == null) {
                    sInstance = new ApiWrapper();
                }
            }
        }
        return sInstance;
    }

    private ApiWrapper() {
        // The host is read only here, so the base URL is fixed for the life of the singleton, and
        // later changes to the shop.host property have no effect on it.
        api = getRetrofit(getHost()).create(ApiService.class);
        // Only these two codes are routed to onResponse below.
        setResponseCodeListener(this, ResponseCode.UNAUTHORIZED, ResponseCode.UNAUTHORIZED2);
    }

    @Override
    protected OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(FDConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(FDConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(FDConfig.READ_TIMEOUT, TimeUnit.SECONDS);
        //设置拦截器
        builder.addInterceptor(chain -> {
            // Runs for every request: copies the outgoing request so its headers can be set before
            // it proceeds. header replaces any existing value with the same name.
            Request.Builder uBuilder = chain.request().newBuilder();
            uBuilder.header("version", "1.0.0");
            Account account = Master.self();
            // When tokenValid reports false, the request goes out without a token header.
            if (account.tokenValid()) {
                uBuilder.header("token", account.token);
            }
            return chain.proceed(uBuilder.build());
        });
        // This interceptor is added after the header interceptor, so at BODY level the logged
        // request already carries the version and token headers.
        if (FDConfig.SHOW_HTTP_LOG) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    @Override
    public boolean onResponse(FDResponse fdResponse) {
        // Returns true only for the two unauthorized codes, after logging the account out. Every
        // other code yields false.
        if (fdResponse.getCode() == ResponseCode.UNAUTHORIZED || fdResponse.getCode() == ResponseCode.UNAUTHORIZED2) {
            Master.logout();
            return true;
        }
        return false;
    }

    public Observable<Void> sendCode(String type, String phone) {
        return api.sendCode(json("type", type, "phone", phone)).compose(applySchedulers());
    }

    public Observable<LoginDto> login(String phone, String password) {
        return api.login(json("phone", phone, "password", password)).compose(applySchedulersNew());
    }

    public Observable<LoginDto> loginByWX(String wxUnionId,
                                          String wxOpendId,
                                          String wxName,
                                          String wxImage) {
        // deviceType is sent here as the number 1, while bindPhone and register send the string
        // "1".
        return api.loginByWX(json("deviceType", 1, "wxUnionId", wxUnionId, "wxOpendId", wxOpendId, "wxName", wxName, "wxImage", wxImage)).compose(applySchedulersNew());
    }

    public Observable<LoginDto> bindPhone(String userId,
                                          String phone,
                                          String password,
                                          String checkCode) {
        return api.bindPhone(json("id", userId, "phone", phone, "password", password, "checkCode", checkCode, "deviceType", "1")).compose(applySchedulers());
    }

    public Observable<Optional<Void>> bindWx(String userId,
                                             String wxUnionId,
                                             String wxOpendId,
                                             String wxName,
                                             String wxImage) {
        return api.bindWx(json("id", userId, "wxUnionId", wxUnionId, "wxOpendId", wxOpendId, "wxName", wxName, "wxImage", wxImage)).compose(applySchedulersNewOptional());
    }

    public Observable<Void> register(String phone, String password, String checkCode) {
        return api.register(json("phone", phone, "password", password, "checkCode", checkCode, "deviceType", "1")).compose(applySchedulers());
    }

    public Observable<Void> forget(String phone, String password, String checkCode) {
        return api.forget(json("phone", phone, "password", password, "checkCode", checkCode)).compose(applySchedulers());
    }

    /**
     * The token travels as an argument to the service call. The interceptor still adds the current
     * account's token header when it is valid.
     */
    public void logout(String token) throws Exception {
        call(api.logout(token));
    }

    public Observable<ProfileDto> refreshProfile() {
        return api.refreshProfile(Master.uid()).compose(applySchedulersNew());
    }

    public ProfileDto refreshProfileSync() throws Exception {
        return call(api.refreshProfileSync(Master.uid()));
    }

    public void refreshToken() throws Exception {
        call(api.refreshToken());
    }

    public HomeDto getHomeData() throws Exception {
        return call(api.getHomeData());
    }

    public Observable<List<MallGoodsDto>> searchGoods(String name, int pageIndex, int pageSize) {
        return api.searchGoods(json("searchName", name, "pageIndex", pageIndex, "pageSize", pageSize))
                .compose(applySchedulersNew());
    }

    public void companyCert(String companyName, String companyCode, String companyUser, String companyPhone, List<File> files) throws Exception {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("companyName", companyName);
        builder.addFormDataPart("companyCode", companyCode);
        builder.addFormDataPart("companyUser", companyUser);
        builder.addFormDataPart("companyPhone", companyPhone);
        builder.addFormDataPart("userId", Master.uid());
        for (File file : files) {
            builder.addFormDataPart("companyFile", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        call(api.companyCert(builder.build()));
    }

    /**
     * Disk cache stored in a data-cache folder under FileManager's cache file, serialised with a
     * converter built from getGson(). As a field initializer, it is built before the constructor
     * body runs.
     */
    private final RxCache cache = new RxCache.Builder()
            .appVersion(1)
            .diskDir(new File(FileManager.getCacheFile(), "data-cache"))
            .diskConverter(new GsonDiskConverter(getGson()))
            .build();

    public Observable<CacheResult<PcaDto>> getPca() {
        // The scheduler transformer is applied before the cache. With firstCache, a stored entry
        // under the key "getPca" is returned when present; otherwise the network result is fetched
        // and stored.
        return api.getPca()
                .compose(applySchedulersNew())
                .compose(cache.transformObservable("getPca", PcaDto.class, CacheStrategy.firstCache()));
    }

    public Observable<List<AddressDto>> getAddress() {
        // Integer.valueOf makes userId a JSON number. It throws NumberFormatException right when
        // this method is called, before any subscription, if uid is not a decimal integer string.
        return api.getAddress(json("userId", Integer.valueOf(Master.uid())))
                .compose(applySchedulersNew());
    }

    public Observable<Void> createAddress(String name,
                                          String phone,
                                          String province,
                                          String city,
                                          String district,
                                          String detail,
                                          boolean isDefault) {
        // The parameters map to different server keys: province to provinceName, city to cityName,
        // district to areaName and detail to detailAddress.
        return api.createAddress(json("userId", Integer.valueOf(Master.uid()), "name", name, "phone", phone, "provinceName", province, "cityName", city, "areaName", district, "detailAddress", detail, "isDefault", Values.flag(isDefault)))
                .compose(applySchedulers());
    }

    public Observable<Void> modifyAddress(String id,
                                          String name,
                                          String phone,
                                          String province,
                                          String city,
                                          String district,
                                          String detail,
                                          boolean isDefault) {
        // Both userId and the address id are parsed to integers, so a non-numeric id throws here,
        // not in the stream.
        return api.modifyAddress(json("userId", Integer.valueOf(Master.uid()), "id", Integer.valueOf(id), "name", name, "phone", phone, "provinceName", province, "cityName", city, "areaName", district, "detailAddress", detail, "isDefault", Values.flag(isDefault)))
                .compose(applySchedulers());
    }

    public Observable<Void> defaultAddress(String id) {
        return api.defaultAddress(id)
                .compose(applySchedulers());
    }

    public Observable<Void> deleteAddress(String id) {
        return api.deleteAddress(id)
                .compose(applySchedulers());
    }

    public Observable<List<SearchDto>> getSearchHistory() {
        // A guest who is not logged in queries history with "0" as the user id.
        return api.getSearchHistory(Master.isLogin() ? Master.uid() : "0")
                .compose(applySchedulersNew());
    }

    public Observable<GoodsDetailDto> getGoodsDetail(String id) {
        return api.getGoodsDetail(id)
                .compose(applySchedulersNew());
    }

    public Observable<GoodsActivityDetailDto> getActivityGoodsDetail(String id) {
        return api.getActivityGoodsDetail(id)
                .compose(applySchedulersNew());
    }

    public Observable<List<GoodsTypeDto>> getGoodsTypes() {
        return api.getGoodsTypes()
                .compose(applySchedulersNew());
    }

    public CartDto getCarts(int pageIndex, int pageSize) throws Exception {
        return call(api.getCarts(json("userId", Integer.valueOf(Master.uid()), "pageIndex", pageIndex, "pageSize", pageSize)));
    }

    public void addCarts(String goodId, String activityId, String standardId, int goodCount) throws Exception {
        // isActivity is derived from activityId. For example, "0" sends isActivity "0", and "12"
        // sends "1". Each id is parsed with Integer.valueOf, so a null activityId throws before
        // the request is built.
        call(api.addCarts(json("userId", Integer.valueOf(Master.uid()), "goodId", Integer.valueOf(goodId), "activityId", Integer.valueOf(activityId), "standardId", Integer.valueOf(standardId), "goodCount", goodCount, "isActivity", activityId.equals("0") ? "0" : "1")));
    }

    public void changeCount(String id, int count) throws Exception {
        call(api.changeCount(json("userId", Integer.valueOf(Master.uid()), "id", Integer.valueOf(id), "count", count)));
    }

    public void delCarts(List<String> ids) throws Exception {
        // The ids are combined by Lists.stringJoin with a comma separator and sent as one
        // argument.
        call(api.delCarts(Lists.stringJoin(ids, ",")));
    }

    public OrderDetailDto makeOrder(MakeOrder makeOrder) throws Exception {
        // The whole MakeOrder object becomes the body through json's single-object form, so its
        // fields set the keys.
        return call(api.makeOrder(json(makeOrder)));
    }

    public Observable<OrderDetailDto> getOrderDetail(String id) {
        return api.getOrderDetail(id)
                .compose(applySchedulersNew());
    }

    public Observable<String> payOrder(int payType, String orderId, String addressId) {
        // ApiService takes addressId, orderId, payType, which is not this method's parameter order.
        return api.payOrder(addressId, orderId, payType)
                .compose(applySchedulersNew());
    }

    public Observable<Void> receiveOrder(String id) {
        return api.receiveOrder(id)
                .compose(applySchedulersNew());
    }

    public Observable<Void> cancelOrder(String id) {
        return api.cancelOrder(id)
                .compose(applySchedulersNew());
    }

    public Observable<Logistics> logistics(String orderId) {
        // Unlike the neighbouring order calls, this uses applySchedulers rather than
        // applySchedulersNew.
        return api.logistics(orderId)
                .compose(applySchedulers());
    }

    public OrderCardDtoWrapper getOrderList(int pageIndex,
                                            int pageSize,
                                            String status,
                                            String repayStatus,
                                            String goodSend) throws Exception {
        // The status strings pass through unchanged, and goodSend is sent under the key
        // goodSendStatus.
        return call(api.getOrderList(json("userId", Integer.valueOf(Master.uid()), "pageIndex", pageIndex, "pageSize", pageSize, "status", status, "repayStatus", repayStatus, "goodSendStatus", goodSend)));
    }

    public Observable<Void> scanRecord(String id) {
        // Here uid is passed as the raw string, with no integer parsing, so a non-numeric uid does
        // not throw at this point.
        return api.scanRecord(Master.uid(), id)
                .compose(applySchedulers());
    }

    public Observable<ScanRecordDtoWrapper> getScanRecord(int pageIndex,
                                                          int pageSize) {
        // This endpoint takes the user under the key idUser rather than the userId used elsewhere.
        return api.getScanRecord(json("idUser", Integer.valueOf(Master.uid()), "pageIndex", pageIndex, "pageSize", pageSize))
                .compose(applySchedulersNew());
    }

    public Observable<String> buildGoodsOrder(int goodsType, String id) {
        // goodsType goes under "type" as a number, and id under "goodsId" as the given string.
        return api.buildGoodsOrder(json("type", goodsType, "goodsId", id))
                .compose(applySchedulersNew());
    }

    public static String getHost() {
        // The shop.host system property overrides the built-in default, which is used only when
        // the property is unset.
        return System.getProperty("shop.host", "https://api.shop.example/app/");
    }
}
