/*
 * Keeps one shared in-memory shopping cart, made of the list of cart entries fetched from the
 * server and the set of entries the user has checked. The add, del and changeCount methods call
 * the server first and change local state only if that call returns without throwing, so a failed
 * request leaves the list and selection as they were. Selection is held in a set of the same
 * GoodsCard objects that sit in the list. GoodsCart does not override equals, so membership is by
 * object identity. That is why every reload through init also clears the selection.
 */
package com.elsalio.shop.data.doo;

import androidx.collection.ArraySet;

import com.elsalio.shop.data.dto.CartDto;
import com.elsalio.shop.mvp.model.api.ApiTools;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.util.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 购物车管理
 */
public class CartManager {
    /**
     * Single shared instance; the private constructor means all callers share this list and
     * selection.
     */
    public static CartManager instance = new CartManager();

    private List<GoodsCart> mGoodsCarts = new ArrayList<>();
    private Set<GoodsCart> mSelects = new ArraySet<>();

    private CartManager() {
    }

    // 用给定的商品列表初始化购物车，并清空选中项
    public void init(List<GoodsCart> carts) {
        mSelects.clear();
        mGoodsCarts.clear();
        mGoodsCarts.addAll(carts);
    }

    /**
     * Returns the internal list itself, so callers see later changes and any change they make
     * alters the cart.
     */
    public List<GoodsCart> getGoodsCarts() {
        return mGoodsCarts;
    }

    public Set<GoodsCart> getSelects() {
        return mSelects;
    }

    /**
     * Only the server is updated; the new entry appears locally after the next load.
     */
    public void add(String goodId, String tagId, String activityId, int count) throws Exception {
        ApiWrapper.getInstance().addCarts(goodId, tagId, activityId, count);
    }

    /**
     * Sends the ids of every selected entry, then drops exactly those objects locally; with
     * nothing selected an empty id list is sent.
     */
    public void del() throws Exception {
        List<String> ids = new ArrayList<>();
        for (GoodsCart goodsCart : mSelects) ids.add(goodsCart.id);
        ApiWrapper.getInstance().delCarts(ids);
        mGoodsCarts.removeAll(mSelects);
        mSelects.clear();
    }

    public void changeCount(GoodsCart goodsCart, int count) throws Exception {
        // The local count is written only after the server call succeeds.
        ApiWrapper.getInstance().changeCount(goodsCart.id, count);
        goodsCart.count = count;
    }

    public void addSelect(GoodsCart goodsCart) {
        mSelects.add(goodsCart);
    }
    public void delSelect(GoodsCart goodsCart){
        mSelects.remove(goodsCart);
    }

    public int getSelectSize() {
        return mSelects.size();
    }

    public boolean isSelect(GoodsCart goodsCart) {
        return mSelects.contains(goodsCart);
    }

    /**
     * Passing false clears the selection rather than leaving it unchanged.
     */
    public void selectAll(boolean isAll) {
        if (isAll) mSelects.addAll(mGoodsCarts);
        else mSelects.clear();
    }

    /**
     * The selection is cleared even when load returns early because ApiTools.check fails.
     */
    public void clean() {
        mSelects.clear();
        load();
    }

    /**
     * Sums price times count over selected entries only; for 12.50 × 2 plus 3.00 × 1 it returns
     * "28.00", and with no selection it returns "0".
     */
    public String getTotalPrice() {
        BigDecimal total = new BigDecimal(0);
        for (GoodsCart goodsCart : mSelects) {
            total = total.add(goodsCart.priceValue.multiply(new BigDecimal(goodsCart.count)));
        }
        return total.toString();
    }

    /**
     * Does nothing when ApiTools.check() fails. It requests pages of 3, starting at page 1, until
     * a page comes back empty, and then replaces the cart and clears the selection through init.
     */
    public void load() {
        if (!ApiTools.check()) return;
        try {
            List<GoodsCart> carts = new ArrayList<>();
            int page = 1;
            while (true) {
                // The post-increment asks for page 1, then 2, and so on, so any non-empty cart
                // needs at least one extra request that returns the empty page.
                CartDto cartDto = ApiWrapper.getInstance().getCarts(page++, 3);
                for (CartDto.CartGoodsDto goods : cartDto.cartList) {
                    carts.add(new GoodsCart(goods));
                }

                // 如果是最后一页则跳出循环
                if (!Lists.ok(cartDto.cartList)) break;
            }
            init(carts);
        } catch (Exception e) {
            // The error is swallowed, and the cart and selection stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Empties local state without any server call.
     */
    public void clear() {
        mGoodsCarts.clear();
        mSelects.clear();
    }
}
