/*
 * Contract exposing a single boolean query, isOrderPay, to its implementers.
 */
package com.elsalio.shop.mvp.view.order;

public interface OrderDetailAction {
    boolean isOrderPay();
}
