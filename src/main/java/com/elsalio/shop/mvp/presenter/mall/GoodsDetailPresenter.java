/*
 * Loads goods details from the network, adds goods to the cart and places orders, then reports
 * each result to the goods detail view. The two load methods fetch a DTO through ApiWrapper and
 * map it on the stream into a GoodsDetail or GoodsActivityDetail. They then switch to the Android
 * main thread and hand the result to a subscriber. Cart and order work runs inside a FastTask
 * started with runIO. Every path shows the dialog in start and hides it in stop. It calls the view
 * only while isActive() is true, passing either a result with null info or null with the failure
 * text.
 */
package com.elsalio.shop.mvp.presenter.mall;

import com.sellarel.fdroid.bean.Ignore;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.GoodsActivityDetail;
import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.GoodsSpec;
import com.elsalio.shop.data.doo.GoodsSpecDetail;
import com.elsalio.shop.data.doo.MakeOrder;
import com.elsalio.shop.data.doo.OrderDetail;
import com.elsalio.shop.data.dto.GoodsActivityDetailDto;
import com.elsalio.shop.data.dto.GoodsSpecDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.util.Lists;
import com.elsalio.shop.util.PriceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class GoodsDetailPresenter extends GoodsDetailContract.Presenter {
    @Override
    public void loadGoodsDetail(String id) {
        //goodsDetailPresent对象订阅一个网络
        lifecycle(withNet(ApiWrapper.getInstance().getGoodsDetail(id),this))
                //用订阅的网络后的返回值(dto)  在map里面做处理
                .map(dto->{
                    //把返回的dto转换为doo
                    GoodsDetail detail = new GoodsDetail();
                    detail.id = dto.goodId;
                    //activityId :0
                    detail.activityId = "0";
                    detail.name = dto.goodName;
                    detail.desc = dto.description;
                    detail.image = dto.goodImg;
                    // goodImageChange holds image addresses joined by commas, split here into a
                    // list.
                    detail.images = Lists.stringSplit(dto.goodImageChange, ",");
                    detail.price = dto.goodPrice;
                    detail.vipPrice = PriceUtil.string(dto.vipGoodPrice);
                    detail.store = dto.goodCount;
                    detail.specDetail = new GoodsSpecDetail(dto.goodStandard);
                    detail.detailImage = dto.goodImageAdvert;

                    // goodStandardList is sized and iterated without a Lists.ok check, unlike
                    // equityList below, so this mapping needs the list to be present.
                    detail.specs = new ArrayList<>(dto.goodStandardList.size());
                    for (GoodsSpecDto goodsSpecDto : dto.goodStandardList) {
                        GoodsSpec spec = new GoodsSpec();
                        spec.id = goodsSpecDto.id;
                        spec.name = goodsSpecDto.type;
                        // For a normal goods item, price is the regular spec price and secondPrice
                        // is the VIP price.
                        spec.price = PriceUtil.string(goodsSpecDto.price);
                        spec.secondPrice = PriceUtil.string(goodsSpecDto.vipPrice);
                        spec.count = goodsSpecDto.count;
                        detail.specs.add(spec);
                    }
                    // customerId is copied as serviceId so the view has a contact for the item.
                    detail.serviceId = dto.customerId;
                    return detail;
                })
                //实际操作在主线程(UI线程)中完成
                .observeOn(AndroidSchedulers.mainThread())
                //订阅
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<GoodsDetail>() {
                    //订阅开始
                    @Override
                    public void start() {
                        showDialog();
                    }

                    //网络OK,数据处理OK
                    @Override
                    public void success(GoodsDetail detail) {
                        // Success and failure both go through showGoodsDetail, with a null detail
                        // marking the failure case.
                        if (isActive()) mView.showGoodsDetail(detail, null);
                    }

                    //出现异常
                    @Override
                    public void fail(Throwable e, String info) {
                        if (isActive()) mView.showGoodsDetail(null, info);
                    }

                    //订阅结束
                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    /*处理活动商品详情*/
    @Override
    public void loadGoodsActivityDetail(String id) {
        // Same flow as loadGoodsDetail, but it reads the activity endpoint and fills activity-only
        // fields such as times, discounts and the original price.
        lifecycle(withNet(ApiWrapper.getInstance().getActivityGoodsDetail(id),this))
                .map(dto->{
                    GoodsActivityDetail detail = new GoodsActivityDetail();
                    detail.id = dto.goodId;
                    detail.activityId = dto.activityId;
                    detail.name = dto.activityGoodName;
                    detail.desc = dto.activityGoodDescription;
                    detail.image = dto.goodImg;
                    detail.images = Lists.stringSplit(dto.goodImageChange, ",");
                    // The price shown is the activity pay price; the normal pay price is kept as
                    // originPrice for comparison.
                    detail.price = dto.activityPayPrice;
                    detail.originPrice = PriceUtil.string(dto.goodPayPrice);
                    // Begin and end times are wrapped as Joda DateTime values for the view to
                    // compare with the clock.
                    detail.beginTime = new DateTime(dto.activityBeginTime);
                    detail.finishTime = new DateTime(dto.activityEndTime);
                    detail.store = dto.goodCount;
                    detail.detailImage = dto.goodImageAdvert;
                    detail.specDetail = new GoodsSpecDetail(dto.goodStandard);

                    // discounts is only assigned when Lists.ok accepts equityList; otherwise the
                    // field keeps the value GoodsActivityDetail gives it.
                    if (Lists.ok(dto.equityList)) {
                        detail.discounts = new ArrayList<>(dto.equityList.size());
                        for (GoodsActivityDetailDto.DiscountDto discountDto : dto.equityList) {
                            GoodsDetail.Discount discount = new GoodsDetail.Discount();
                            // Each discount covers a count range from startCount to endCount, with
                            // the equity that applies inside that range.
                            discount.startCount = discountDto.startCount;
                            discount.endCount = discountDto.endCount;
                            discount.equity = discountDto.equity;
                            detail.discounts.add(discount);
                        }
                    }
                    // equityStatement is copied even when there are no discount entries.
                    detail.discountInfo = dto.equityStatement;

                    detail.specs = new ArrayList<>(dto.goodStandardList.size());
                    for (GoodsSpecDto goodsSpecDto : dto.goodStandardList) {
                        GoodsSpec spec = new GoodsSpec();
                        spec.id = goodsSpecDto.id;
                        spec.name = goodsSpecDto.type;
                        // The price roles are swapped compared with normal goods: price is the
                        // activity price and secondPrice is the regular price, not the VIP price.
                        spec.price = PriceUtil.string(goodsSpecDto.activityPrice);
                        spec.secondPrice = PriceUtil.string(goodsSpecDto.price);
                        spec.count = goodsSpecDto.count;
                        detail.specs.add(spec);
                    }
                    detail.serviceId = dto.customerId;
                    return detail;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<GoodsActivityDetail>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(GoodsActivityDetail detail) {
                        // The null detail passed on failure tells the view the load did not
                        // succeed; info then holds the reason.
                        if (isActive()) mView.showGoodsActivityDetail(detail, null);
                    }

                    @Override
                    public void fail(Throwable e, String info) {
                        if (isActive()) mView.showGoodsActivityDetail(null, info);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    //goodsDetail对象添加购物车
    @Override
    public void addCart(String goodsId,String activityId, String specId,int amount) {
        // The cart work runs in a FastTask started with runIO, so CartManager is not called on the
        // calling line of code.
        new FastTask<Ignore>() {
            @Override
            public Ignore task() throws Exception {
                //实际操作部分都写这里
                //CartManager单例对象的add和load
                CartManager.instance.add(goodsId,activityId,specId,amount);
                CartManager.instance.load();
                // The task has no real result, so it returns the shared Ignore instance.
                return Ignore.instance;
            }
        }.runIO(ApiWrapper.getInstance().subscriber(new ApiFinish<Ignore>() {
            //订阅开始
            @Override
            public void start() {
                showDialog();
            }

            //添加购物车成功
            @Override
            public void success(Ignore ignore) {
                if (isActive()) {
                    //调用view层的addCart方法
                    mView.addCart(null);
                }
            }

            //添加购物车失败
            @Override
            public void fail(Throwable e, String info) {
                if (isActive()) {
                    //调用view层的addCart方法
                    mView.addCart(info);
                }
            }

            //订阅结束
            @Override
            public void stop() {
                hideDialog();
            }
        }));
    }

    //goodsDetailPresenter开始购买商品
    @Override
    public void buy(GoodsDetail goodsDetail, GoodsSpec spec, int amount) {
        // The order is built and sent inside the task, and success only gets the resulting
        // OrderDetail.
        new FastTask<OrderDetail>() {
            @Override
            public OrderDetail task() throws Exception {
                //封装了一个MakeOrder订单对象  参数为商品详情goodsDetail和具体规格spec  数量amount
                MakeOrder order = new MakeOrder(goodsDetail, spec, amount);
                //OrderDetail订单详情对象  参数为ApiWrapper对象makeOrder方法的返回值
                return new OrderDetail(ApiWrapper.getInstance().makeOrder(order));
            }
        }.runIO(ApiWrapper.getInstance().subscriber(new ApiFinish<OrderDetail>() {
            //订阅开始
            @Override
            public void start() {
                showDialog();
            }

            //购买商品成功
            @Override
            public void success(OrderDetail detail) {
                if (isActive()) mView.buy(detail, null);
            }

            //购买商品失败
            @Override
            public void fail(Throwable e, String info) {
                if (isActive()) mView.buy(null, info);
            }

            //订阅结束
            @Override
            public void stop() {
                hideDialog();
            }
        }), mView);
    }
}
