/*
 * Declares an empty utility class with no fields or methods.
 */
package com.elsalio.shop.util;

public class IMUtil {
}
