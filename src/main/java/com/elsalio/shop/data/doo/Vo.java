package com.elsalio.shop.data.doo;

/**
 * 值对象
 */
public interface Vo {

}
