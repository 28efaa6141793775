/*
 * Loads the mall filter groups and pages of searched goods through ApiWrapper and maps the results
 * into view objects. It then switches to the Android main thread and passes them to
 * MallContract.View. Both methods use ApiFinish2, which only has success and fail here, so no
 * dialog is shown. The view is called only while isActive() is true, with null info on success or
 * null data with the failure text.
 */
package com.elsalio.shop.mvp.presenter.mall;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish2;
import com.elsalio.shop.data.doo.MallFilter;
import com.elsalio.shop.data.dto.GoodsTypeDto;
import com.elsalio.shop.data.dto.MallGoodsDto;
import com.elsalio.shop.data.vo.MallGoodsVo;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MallPresenter extends MallContract.Presenter {
    @Override
    public void getFilter() {

        //当前presenter对象订阅商城筛选的网络
        lifecycle(withNet(ApiWrapper.getInstance().getGoodsTypes()))
                //用订阅的网络后的返回值(list)  在map里面做处理
                .map(list -> {
                    MallFilter filter = new MallFilter();
                    for (GoodsTypeDto typeDto : list) {
                        //按类型放入对应的筛选表
                        switch (typeDto.type) {
                            case 1://品牌
                                filter.brandMaps.put(typeDto.value, typeDto);
                                break;
                            case 2://分类
                                filter.typeMaps.put(typeDto.value, typeDto);
                                break;
                            case 3://规格
                                filter.specMaps.put(typeDto.value, typeDto);
                                break;
                        }
                    }
                    return filter;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<MallFilter>() {
                    @Override
                    public void success(MallFilter filter) {
                        if(isActive()) mView.showMallFilter(filter, null);
                    }

                    @Override
                    public void fail(Throwable e, String info) {
                        if(isActive()) mView.showMallFilter(null, info);
                    }
                }));
    }

    @Override
    public void getGoods(String keyWord, int page) {
        // The page size is fixed at 10 items per request.
        lifecycle(withNet(ApiWrapper.getInstance().searchGoods(keyWord,page,10)))
                .map(list->{
                    List<MallGoodsVo> goods = new ArrayList<>();
                    for(int i=0;i<list.size();i++){
                        MallGoodsDto dto = list.get(i);
                        MallGoodsVo vo = new MallGoodsVo();
                        vo.id = dto.id;
                        vo.name = dto.goodName;
                        // The spec text is shown as the item description.
                        vo.desc = dto.goodStandard;
                        vo.image = dto.goodImg;
                        // vipGoodPrice goes through String.valueOf here rather than PriceUtil,
                        // while goodPrice is copied as it is.
                        vo.vipPrice = String.valueOf(dto.vipGoodPrice);
                        vo.price = dto.goodPrice;
                        vo.place = dto.goodAddress;  //商品所在地
                        // index alternates by position in the page: items 0, 1, 2, 3 get 1, 2, 1,
                        // 2. Because the page size of 10 is even, the pattern lines up again on
                        // each new page.
                        vo.index = i%2==0? 1:2;
                        goods.add(vo);
                    }
                    return goods;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<List<MallGoodsVo>>() {
                    @Override
                    public void success(List<MallGoodsVo> vos) {
                        if(isActive()) mView.showGoods(vos,null);
                    }

                    @Override
                    public void fail(Throwable e, String info) {
                        // A null list marks a failed search; info then carries the error text.
                        if(isActive()) mView.showGoods(null,info);
                    }
                }));
    }
}
