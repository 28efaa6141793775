/*
 * Declares the contract for the address edit screen: the presenter saves or deletes an address,
 * and the view learns each outcome through one error string that is null on success.
 */
package com.elsalio.shop.mvp.presenter.zone.address;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;

public interface CreateAddressContract
{
    public interface View extends BaseView
    {
        /**
         * 创建地址结果
         *
         * @param error 错误信息
         */
        void createAddress(String error);

        /**
         * 删除地址结果
         *
         * @param error 错误信息
         */
        void deleteAddress(String error);
    }

    public static abstract class Presenter extends BasePresenter<View>
    {
        /**
         * A null id means a new address; any other id edits that existing one.
         */
        public abstract void createAddress(String id, String name, String phone,
                                           String province, String city,
                                           String district, String detail,
                                           boolean defaultAddress);

        public abstract void deleteAddress(String id);
    }
}
