/*
 * Parses decimal text to an Int, returning defaultValue on any failure, e.g. "12a" or overflow.
 */
package com.selrinor.da.nui.jsbridge

fun String.parseIntSafely(defaultValue: Int): Int {
    return try {
        Integer.parseInt(this)
    } catch (e: Exception) {
        defaultValue
    }
}
