package com.elsalio.shop.mvp.model.api;

import com.elsalio.shop.data.doo.Logistics;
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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoints, with paths relative to the client's base URL. Every reply is wrapped in
 * Response, and Void marks calls whose payload is ignored. Methods returning Call run only when
 * the caller executes or enqueues them, while Observable methods run on subscribe. Changing a
 * method's return type therefore changes how every caller drives it. refreshProfile and
 * refreshProfileSync hit the same path and differ only in that return type, so keep their paths in
 * step. Body methods take a prebuilt RequestBody, so the caller owns the field names and the media
 * type. Path values are URL-encoded by Retrofit, which means delCarts receives all ids as one
 * segment. The type argument of payOrder must be a PayType value, 1 or 2. logout is the only
 * method that passes the token itself, as a header. Several state-changing calls use GET, such as
 * deleting an address, cancelling an order or setting the default address.
 */
public interface ApiService {

    // 首页Banner及各分类商品
    @GET("page/page_list")
    Call<Response<HomeDto>> getHomeData();
    // 刷新Token
    @GET("login_status")
    Call<Response<Void>> refreshToken();
    // 获取商品分类
    @GET("good/good_type")
    Observable<Response<List<GoodsTypeDto>>> getGoodsTypes();
    // 获取最近搜索和热门搜索
    @GET("good/good_search_history/{id}")
    Observable<Response<List<SearchDto>>> getSearchHistory(@Path("id") String userId);
    // 搜索商品
    @POST("good/good_search")
    Observable<Response<List<MallGoodsDto>>> searchGoods(@Body RequestBody body);

    // 发送验证码
    @POST("sendMessage")
    Observable<Response<Void>> sendCode(@Body RequestBody body);
    // 密码登录
    @POST("login")
    Observable<Response<LoginDto>> login(@Body RequestBody body);
    // 微信登录
    @POST("wxLogin")
    Observable<Response<LoginDto>> loginByWX(@Body RequestBody body);
    // 手机号绑定微信
    @POST("phone_to_wx")
    Observable<Response<Void>> bindWx(@Body RequestBody body);
    // 微信号绑定手机号
    @POST("wx_to_phone")
    Observable<Response<LoginDto>> bindPhone(@Body RequestBody body);
    // 注册
    @POST("register")
    Observable<Response<Void>> register(@Body RequestBody body);
    // 忘记密码
    @POST("alter_password")
    Observable<Response<Void>> forget(@Body RequestBody body);

    // 获取省市区
    @GET("user/address_info")
    Observable<Response<PcaDto>> getPca();
    // 获取收货地址列表
    @POST("user/address")
    Observable<Response<List<AddressDto>>> getAddress(@Body RequestBody body);
    // 设置默认收货地址
    @GET("user/address_default/{id}")
    Observable<Response<Void>> defaultAddress(@Path("id") String addressId);
    // 修改收货地址
    @POST("user/address_edit")
    Observable<Response<Void>> modifyAddress(@Body RequestBody body);
    // 新建收货地址
    @POST("user/address_add")
    Observable<Response<Void>> createAddress(@Body RequestBody body);
    // 删除收货地址
    @GET("user/address_delete/{id}")
    Observable<Response<Void>> deleteAddress(@Path("id") String addressId);

    // 企业认证
    @POST("user/company_authentication")
    Call<Response<Void>> companyCert(@Body RequestBody body);
    // 获取个人信息
    @GET("user/userInfo/{userId}")
    Observable<Response<ProfileDto>> refreshProfile(@Path("userId") String userId);
    // 获取个人信息
    @GET("user/userInfo/{userId}")
    Call<Response<ProfileDto>> refreshProfileSync(@Path("userId") String userId);
    // 退出登录
    @POST("logout")
    Call<Response<Void>> logout(@Header("token") String token);

    // 获取商品详情
    @GET("good/good_detail/{id}")
    Observable<Response<GoodsDetailDto>> getGoodsDetail(@Path("id") String id);
    // 获取活动商品详情
    @GET("good/activity_good_detail/{id}")
    Observable<Response<GoodsActivityDetailDto>> getActivityGoodsDetail(@Path("id") String id);
    // 获取购物车
    @POST("shop/shop_cart_list")
    Call<Response<CartDto>> getCarts(@Body RequestBody body);
    // 删除购物车
    @GET("shop/shop_cart_delete/{ids}")
    Call<Response<Void>> delCarts(@Path("ids") String ids);
    // 添加购物车
    @POST("shop/shop_cart_add")
    Call<Response<Void>> addCarts(@Body RequestBody body);
    // 修改购物车数量
    @POST("shop/shop_cart_edit_count")
    Call<Response<Void>> changeCount(@Body RequestBody body);

    // 订单列表
    @POST("order/order_list")
    Call<Response<OrderCardDtoWrapper>> getOrderList(@Body RequestBody body);
    // 订单详情
    @GET("order/order_detail/{orderId}")
    Observable<Response<OrderDetailDto>> getOrderDetail(@Path("orderId") String orderId);
    // 创建订单
    @POST("order/order_add")
    Call<Response<OrderDetailDto>> makeOrder(@Body RequestBody body);
    // 支付接口 type: 1->支付宝支付 2->微信支付
    @GET("order/order_repay/{addressId}/{orderId}/{type}")
    Observable<Response<String>> payOrder(@Path("addressId") String addressId, @Path("orderId") String orderId, @Path("type") int type);
    // 取消订单
    @GET("order/order_cancel/{orderId}")
    Observable<Response<Void>> cancelOrder(@Path("orderId") String orderId);
    // 确认收货
    @GET("order/confirm_receive_good/{orderId}")
    Observable<Response<Void>> receiveOrder(@Path("orderId") String orderId);
    // 物流
    @GET("order/logistics/{orderId}")
    Observable<Response<Logistics>> logistics(@Path("orderId") String orderId);

    // 商品扫码记录
    @POST("user/sweep_code")
    Observable<Response<ScanRecordDtoWrapper>> getScanRecord(@Body RequestBody body);
    // 扫码成功提交
    @GET("user/sweep_code/{userId}/{scanId}")
    Observable<Response<Void>> scanRecord(@Path("userId") String userId, @Path("scanId") String scanId);

    // 生成商品订单
    @POST("payment/saveOrder")
    Observable<Response<String>> buildGoodsOrder(@Body RequestBody body);
}
