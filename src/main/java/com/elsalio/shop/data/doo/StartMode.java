/*
 * Describes how the app starts: a byte mode that is one of three constants, plus info text that
 * only fail() fills.
 */
package com.elsalio.shop.data.doo;

/**
 * APP 启动模式
 */
@SuppressWarnings("unused")
public class StartMode {

    /** 正常 */
    public static final byte NORMAL = 1;

    /** 更新 */
    public static final byte UPGRADE = 2;

    /** 失败 */
    public static final byte FAIL = 3;


    /** 模式 */
    public byte mode;

    /** 数据 */
    public String info;


    /**
     * Private, so new instances are made only by the three factories below.
     */
    private StartMode(byte mode, String info) {
        this.mode = mode;
        this.info = info;
    }


    /** 常规启动 */
    public static StartMode normal() {
        return new StartMode(NORMAL, null);
    }

    /** 更新启动 */
    public static StartMode upgrade() {
        return new StartMode(UPGRADE, null);
    }

    /** 失败启动 */
    public static StartMode fail(String info) {
        return new StartMode(FAIL, info);
    }

}
