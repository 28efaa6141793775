package com.sellarel.loading;

public final class R {
    private R() {}
}
