/*
 * Loads the search history from the API and turns each entry into a SearchValue. The list, or an
 * error message, reaches the view on the main thread.
 */
package com.elsalio.shop.mvp.presenter.home;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish2;
import com.elsalio.shop.data.doo.SearchValue;
import com.elsalio.shop.data.dto.SearchDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends SearchContract.Presenter {
    @Override
    public void getHotSearch() {
        lifecycle(withNet(ApiWrapper.getInstance().getSearchHistory(), this))
                .map(list -> {
                    // The output keeps the input order and size, and each entry copies only
                    // searchName with hot set to false. A response of three items becomes three
                    // values, none of them hot.
                    List<SearchValue> values = new ArrayList<>(list.size());
                    for (SearchDto item : list) {
                        SearchValue value = new SearchValue();
                        value.value = item.searchName;
                        value.hot = false;
                        values.add(value);
                    }
                    return values;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<List<SearchValue>>() {
                    @Override
                    public void success(List<SearchValue> hotSearch) {
                        if (isActive()) mView.showHotSearch(hotSearch, null);
                    }

                    @Override
                    public void fail(Throwable e, String message) {
                        if (isActive()) mView.showHotSearch(null, message);
                    }
                }));
    }
}
