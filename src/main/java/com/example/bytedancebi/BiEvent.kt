/*
 * Defines the shared string constants for analytics events, grouped into nested objects by role:
 * actions, UI dimensions, app data, result values and common fields. Each value writes out the
 * "da_" text held in DA_PREFIX literally instead of building on it, so changing DA_PREFIX changes
 * none of them.
 */
package com.example.bytedancebi

object BiEvent {
    //前缀
    const val DA_PREFIX = "da_"
    // result
    const val RESULT_KEY = "da_result"

    // Actions
    object ACTION {
        /** 曝光 */
        const val EXPOSURE = "da_exposure"
        /** UI 曝光 */
        const val EXPOSURE_UI = "da_ui_exposure"
        /** Dialog 曝光 */
        const val EXPOSURE_DIALOG = "da_dialog_exposure"
        /** View 曝光 */
        const val EXPOSURE_VIEW = "da_view_exposure"
        /** 点击 */
        const val CLICK = "da_click"
        /** 点击添加 */
        const val CLICK_APP_ADD = "da_click_app_add"
        /** 点击启动 */
        const val CLICK_APP_LAUNCH = "da_click_app_launch"
        /** 添加结果 */
        const val RESULT_APP_ADD = "da_result_app_add"
        /** 启动结果 */
        const val RESULT_APP_LAUNCH = "da_result_app_launch"
    }

    // UI 维度
    object UI {
        const val ACTIVITY = "da_activity"
        const val FRAGMENT = "da_fragment"
        const val DIALOG = "da_dialog"
        const val VIEW = "da_view"
    }

    // App 数据
    object APP {
        const val PKGS = "da_pkgs"
        const val PKG = "da_pkg"
        const val UID = "da_uid"
        const val ABI = "da_abi"
    }

    // Result 值
    object RESULT_VALUE {
        /**
         * Pair these with RESULT_KEY, which sits at the top level outside this object.
         */
        const val SUCCESS = "da_success"
        const val FAIL = "da_fail"
    }

    object COMMON {
        const val TITLE = "da_title"
        const val URL = "da_url"
    }
}
