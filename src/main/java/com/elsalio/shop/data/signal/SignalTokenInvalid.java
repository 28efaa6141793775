package com.elsalio.shop.data.signal;

/**
 * Token失效
 */
public class SignalTokenInvalid {}
