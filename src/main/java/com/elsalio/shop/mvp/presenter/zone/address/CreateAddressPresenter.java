/*
 * Saves and deletes addresses through ApiWrapper and reports each outcome to the view. Both calls
 * follow the same shape. The request is wrapped by the base presenter's lifecycle and withNet
 * helpers, and a dialog covers it from start to stop. The view then gets null on success or the
 * failure message, but only while the presenter is still active.
 */
package com.elsalio.shop.mvp.presenter.zone.address;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.Observable;

public class CreateAddressPresenter extends CreateAddressContract.Presenter
{
    @Override
    public void createAddress(String id, String name, String phone, String province, String city, String district, String detail, boolean defaultAddress)
    {
        Observable<Void> observable;
        // Creation and modification share one path and one view callback, so the view cannot tell
        // which request ran; a successful edit also arrives as createAddress(null).
        if(id == null)
            observable = ApiWrapper.getInstance().createAddress(name, phone, province, city, district, detail, defaultAddress);
        else
            observable = ApiWrapper.getInstance().modifyAddress(id, name, phone, province, city, district, detail, defaultAddress);
        
        lifecycle(withNet(observable, this))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<Void>(){
                    @Override public void start()
                    {
                        showDialog();
                    }
    
                    @Override public void success(Void data)
                    {
                        // The view may be gone by the time the reply arrives, so it is touched
                        // only while isActive reports true; stop still hides the dialog either
                        // way.
                        if(!isActive()) return;
                        mView.createAddress(null);
                    }
    
                    @Override public void fail(Throwable cause, String message)
                    {
                        if(!isActive()) return;
                        mView.createAddress(message);
                    }
    
                    @Override public void stop()
                    {
                        hideDialog();
                    }
                }));
    }
    
    @Override
    public void deleteAddress(String id)
    {
        lifecycle(withNet(ApiWrapper.getInstance().deleteAddress(id), this))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<Void>(){
                    @Override public void start()
                    {
                        showDialog();
                    }
    
                    @Override public void success(Void data)
                    {
                        if(!isActive()) return;
                        mView.deleteAddress(null);
                    }
    
                    @Override public void fail(Throwable cause, String message)
                    {
                        if(!isActive()) return;
                        mView.deleteAddress(message);
                    }
    
                    @Override public void stop()
                    {
                        hideDialog();
                    }
                }));
    }
}
