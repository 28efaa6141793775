package com.elsalio.shop.data.doo;

import java.util.List;

/**
 * 微信用户信息
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class WxUserProfile {

    /** 用户唯一标识符 */
    public String unionid;

    /** 普通用户的标识，对当前开发者帐号唯一 */
    public String openid;

    /** 普通用户昵称 */
    public String nickname;

    /** 普通用户性别，1为男性，2为女性 */
    public Integer sex;

    /** 普通用户个人资料填写的省份 */
    public String province;

    /** 普通用户个人资料填写的城市 */
    public String city;

    /** 国家，如中国为CN */
    public String country;

    /** 用户头像，最后一个数值代表正方形头像大小 */
    public String headimgurl;

    /** 用户特权信息，微信沃卡用户为（chinaunicom） */
    public List<String> privilege;

}
