/*
 * Common view type that BasePresenter requires; it adds nothing to FDView.
 */
package com.elsalio.shop.base;

import com.sellarel.fdroid.mvp.FDView;

public interface BaseView extends FDView {
}
