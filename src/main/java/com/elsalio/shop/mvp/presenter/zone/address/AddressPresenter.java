/*
 * Loads the user's addresses through ApiWrapper, converts each AddressDto into an Address on the
 * way, and hands the outcome to the view on the main thread. A loading dialog is shown when the
 * request starts and hidden when it stops. The view hears either a list with a null error or a
 * null list with the failure message.
 */
package com.elsalio.shop.mvp.presenter.zone.address;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.elsalio.shop.data.doo.Address;
import com.elsalio.shop.data.dto.AddressDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends AddressContract.Presenter
{
    @Override
    public void getAddress()
    {
        lifecycle(withNet(ApiWrapper.getInstance().getAddress(), this))
                .map(addresses -> {
                    // Presized to the response and filled in response order, so the view gets
                    // addresses in the order the API returned them.
                    List<Address> result = new ArrayList<>(addresses.size());
                    for(AddressDto item : addresses)
                        result.add(new Address(item));
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<List<Address>>(){
                    @Override public void start()
                    {
                        showDialog();
                    }
        
                    @Override public void success(List<Address> data)
                    {
                        if(!isActive()) return;
                        mView.showAddress(data, null);
                    }
        
                    @Override public void fail(Throwable cause, String message)
                    {
                        if(!isActive()) return;
                        mView.showAddress(null, message);
                    }
        
                    @Override public void stop()
                    {
                        hideDialog();
                    }
                }));
    }
}
