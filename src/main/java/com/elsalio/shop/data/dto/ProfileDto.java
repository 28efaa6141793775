package com.elsalio.shop.data.dto;

/**
 * 用户 信息
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ProfileDto {

    public String nickName; // 昵称

    public String weiXinId; // 微信 ID

    public String userImg; // 头像

    /**
     * 0 普通员工
     * 1 公司 vip
     */
    public String userStatus; // vip 状态 1 公司 vip

    // Integer, copied as it is into Account.vipCode, so it may be null.
    public Integer vipCode; // vip 码

}
