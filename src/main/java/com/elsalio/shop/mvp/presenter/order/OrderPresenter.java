/*
 * Presenter for OrderContract that adds no behaviour to the base presenter.
 */
package com.elsalio.shop.mvp.presenter.order;

public class OrderPresenter extends OrderContract.Presenter {

}
