/*
 * Server reply codes as a source-only IntDef. 10000 is success, 10001 and 10002 both mark
 * unauthorized replies, and 30003 is UNDEFINE.
 */
package com.elsalio.shop.data.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({ResponseCode.SUCCESS, ResponseCode.UNDEFINE, ResponseCode.UNAUTHORIZED, ResponseCode.UNAUTHORIZED2})
public @interface ResponseCode {
    int SUCCESS = 10000;
    int UNDEFINE = 30003;
    int UNAUTHORIZED = 10001;
    int UNAUTHORIZED2 = 10002;
}
