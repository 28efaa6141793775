/*
 * Keeps a chat group code and a single-chat value in static fields shared across the process; each
 * getter returns null until its matching setter runs.
 */
package com.elsalio.shop.util;

public class Chatting {
    //聊天群体
    private static String sChattingGroupCode;
    //聊天单体
    private static String sChattingSingle;

    public static String getChattingGroup() {
        return sChattingGroupCode;
    }

    public static void setChattingGroup(String chattingGroup) {
        sChattingGroupCode = chattingGroup;
    }

    public static String getChattingSingle() {
        return sChattingSingle;
    }

    public static void setChattingSingle(String chattingSingle) {
        sChattingSingle = chattingSingle;
    }
}
