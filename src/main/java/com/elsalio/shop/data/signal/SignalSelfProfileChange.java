package com.elsalio.shop.data.signal;

/**
 * 自我资料 发生变化
 */
public class SignalSelfProfileChange {
}
