/*
 * Holds region names at three depths, each list nested one level deeper and starting empty rather
 * than null.
 */
package com.elsalio.shop.data.doo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ProvinceCityArea {

    public List<String> province = new ArrayList<>();

    public List<List<String>> city = new ArrayList<>();

    public List<List<List<String>>> area = new ArrayList<>();

}
