/*
 * Declares the address-list screen contract: the presenter's getAddress starts a load, and the
 * view then receives either a list of addresses or an error message.
 */
package com.elsalio.shop.mvp.presenter.zone.address;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.Address;

import java.util.List;

public interface AddressContract
{
    public interface View extends BaseView
    {
        /**
         * 显示地址列表
         *
         * @param list  地址列表
         * @param error 错误信息
         */
        void showAddress(List<Address> list, String error);
    }
    
    public static abstract class Presenter extends BasePresenter<View>
    {
        public abstract void getAddress();
    }
}
