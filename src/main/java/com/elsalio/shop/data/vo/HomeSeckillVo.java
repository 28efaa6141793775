/*
 * Declares no members and serves only as a distinct Vo type.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;

public class HomeSeckillVo implements Vo {
}
