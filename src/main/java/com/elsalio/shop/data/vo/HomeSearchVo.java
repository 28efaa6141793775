/*
 * Declares no members of its own and only supplies a distinct Vo type.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;

public class HomeSearchVo implements Vo {
}
