/*
 * Source-retained IntDef that limits annotated ints to four order states, numbered 1 to 4. The
 * annotation is dropped after compilation.
 */
package com.elsalio.shop.data.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({OrderStatus.PAY, OrderStatus.DELIVER, OrderStatus.COMPLETE, OrderStatus.UNKNOWN})
public @interface OrderStatus {
    int PAY = 1;
    int DELIVER = 2;
    int COMPLETE = 3;
    int UNKNOWN = 4;
}
