/*
 * Wraps a PayResult so that a finished payment travels as one signal object.
 */
package com.elsalio.shop.data.signal;

import com.elsalio.shop.data.doo.PayResult;

public class SignalPayFinish {

    public SignalPayFinish(PayResult payResult) {
        this.payResult = payResult;
    }

    public PayResult payResult;
}
