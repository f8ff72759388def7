package com.example.bytedancebi.constant

/**
 * Shared keys for analytics properties; each value starts with "da_".
 */
object BIConstant {

    /**
     * 用户处于的 ab test 测试组
     */
    const val KEY_USER_AB_TEST_GROUP = "da_user_ab_test_group"

    /**
     * app 版本号
     */
    const val KEY_VERSION_CODE = "da_app_version_code"
}
