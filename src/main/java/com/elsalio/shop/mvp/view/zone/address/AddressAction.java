/*
 * Callback that receives the Address chosen from the address list.
 */
package com.elsalio.shop.mvp.view.zone.address;

import com.elsalio.shop.data.doo.Address;

public interface AddressAction {
    void selectAddress(Address item);
}
