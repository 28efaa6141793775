/*
 * Holds one search result's name in a single public field.
 */
package com.elsalio.shop.data.dto;

/**
 * 搜索结果
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SearchDto {

    public String searchName; // 名称

}
