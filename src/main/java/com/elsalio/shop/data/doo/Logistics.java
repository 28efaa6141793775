/*
 * Holds a shipping carrier's name and code as two public strings.
 */
package com.elsalio.shop.data.doo;

/**
 * 物流
 */
public class Logistics {
    public String logisticsName;
    public String logisticsCode;
}
