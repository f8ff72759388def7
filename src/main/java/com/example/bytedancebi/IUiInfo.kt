/*
 * Declares a contract for types that report a UI name as a string.
 */
package com.example.bytedancebi

interface IUiInfo {
    public fun getUiName(): String
}
