/*
 * Declares one public string constant, TEST, for use as a key.
 */
package com.elsalio.shop.mvp.model.cache;

public class CacheKey {
    public static final String TEST = "test";
}
