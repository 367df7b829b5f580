/*
 * Holds the game server host, whose getter runs on each access, and the relative paths of its
 * endpoints.
 */
package com.melrovio.zm

object ZmApi {

    val host: String get() = "https://game-api.example"

    // 游客
    const val guest = "/common/login/temp"

    // 绑定微信
    const val wx = "/common/bind/wx"

    // token 刷新
    const val token = "/common/refresh"

    // 获取广告类型列表
    const val ad = "/app/list"

    // 获取游戏异步状态或时间
    const val keep = "/common/getAsyncTime"

}
