/*
 * Initializes the LitePal database with the given context, then calls Master.init, in that order.
 */
package com.elsalio.shop.mvp.model.db;

import android.content.Context;

import com.elsalio.shop.data.doo.Master;

import org.litepal.LitePal;

public class DataLoader {

    public static void init(Context context) {
        LitePal.initialize(context);
        Master.init();
    }
}
