/*
 * Fetches the home payload and flattens it into one ordered list of view items: the search box,
 * banner, sections, hot searches, then titled promotion groups. fillGoods turns each promotion
 * entry into a goods item, and the unread count is always reported as zero.
 */
package com.elsalio.shop.mvp.presenter.home.tab;

import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.dto.HomeDto;
import com.elsalio.shop.data.vo.HomeBannerVo;
import com.elsalio.shop.data.vo.HomeHotSearchVo;
import com.elsalio.shop.data.vo.HomePromotionGoodsVo;
import com.elsalio.shop.data.vo.HomeSearchVo;
import com.elsalio.shop.data.vo.HomeSectionVo;
import com.elsalio.shop.data.vo.HomeTitleVo;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends HomeContract.Presenter {

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void getHomeData() {
        // The task fetches the payload and builds the list; success or failure reaches the view
        // only while isActive() is true.
        new FastTask<List<Vo>>() {
            @Override
            public List<Vo> task() throws Exception {
                HomeDto dto = ApiWrapper.getInstance().getHomeData();
                // The order is fixed: search, banner, one item per king entry, hot search, then
                // the flash-sale, group-buy and seckill blocks. For example, 4 king entries, 3
                // flash-sale goods, a group-buy list that Lists.ok rejects and 2 seckill goods
                // give 1+1+4+1+(1+3)+(1+2) = 14 items.
                List<Vo> values = new ArrayList<>();
                values.add(new HomeSearchVo());
                values.add(new HomeBannerVo(dto.banner, dto.window));
                for (HomeDto.SectionDto item : dto.king) values.add(new HomeSectionVo(item));
                values.add(new HomeHotSearchVo(dto.hot));
                // A block, title included, is added only when Lists.ok accepts its list; otherwise
                // nothing is added for it.
                if (Lists.ok(dto.flashSaleList)) {// 限时抢购
                    values.add(new HomeTitleVo(
                            "限时抢购", "特价商品限时抢",
                            R.drawable.icon_home_promotion));
                    fillGoods(dto.flashSaleList, values);
                }
                if (Lists.ok(dto.groupBuyList)) {// 超值团购
                    values.add(new HomeTitleVo(
                            "超值团购", "团着买更便宜",
                            R.drawable.icon_home_group_buying));
                    fillGoods(dto.groupBuyList, values);
                }
                if (Lists.ok(dto.secKillList)) {// 今日秒杀
                    values.add(new HomeTitleVo(
                            "今日秒杀", "爆款产品超低价",
                            R.drawable.icon_home_seckill));
                    fillGoods(dto.secKillList, values);
                }
                return values;
            }
        }.runIO(new FastTask.Result<List<Vo>>() {
            @Override
            public void success(List<Vo> values) {
                if (isActive()) mView.showHomeData(values, null);
            }

            @Override
            public void fail(Throwable e) {
                if (isActive()) mView.showHomeData(null, e.getMessage());
            }
        }, mView);
    }

    private void fillGoods(List<HomeDto.HomeGoodsDto> source, List<Vo> list) {
        for (int i = 0; i < source.size(); i++) {
            HomeDto.HomeGoodsDto dto = source.get(i);
            HomePromotionGoodsVo goodsVo = new HomePromotionGoodsVo();
            goodsVo.id = dto.activityId;
            goodsVo.image = dto.activityImg;
            goodsVo.name = dto.activityName;
            goodsVo.desc = dto.description;
            goodsVo.price = dto.activityPayPrice;
            // Only the original price is converted to a String; price is copied as it is.
            goodsVo.originPrice = String.valueOf(dto.goodPayPrice);
            goodsVo.finishTime = dto.endTime;
            // The index alternates by position and restarts at 1 for each block: positions 0, 1
            // and 2 get 1, 2 and 1.
            goodsVo.index = i % 2 == 0 ? 1 : 2;// 交替标记 1、2
            list.add(goodsVo);
        }
    }

    @Override
    public void refreshImUnread() {
        // Always reports 0 without querying anything.
        mView.showImUnreadCount(0);// 刷新im未读数量
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }
}
