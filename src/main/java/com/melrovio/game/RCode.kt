package com.melrovio.game

/**
 * 应用响应码。
 */
enum class RCode(val value: Int) {

    /**
     * 没有激活。
     */
    ANTIAN_INACTIVE(8101),

    /**
     * 请求安天 token 失败。
     */
    ANTIAN_TOKEN(8102),

}
