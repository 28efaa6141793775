package com.sellarel.fdroid.mvp;

/**
 * Root type of the views a presenter is attached to.
 */
public interface FDView {
}
