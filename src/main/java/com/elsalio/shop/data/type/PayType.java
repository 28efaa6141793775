/*
 * Source-retained IntDef for the two payment channels, 1 and 2, which match the type path value of
 * ApiService.payOrder.
 */
package com.elsalio.shop.data.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({PayType.ALIPAY, PayType.WXPAY})
public @interface PayType {
    int ALIPAY = 1;
    int WXPAY = 2;
}
