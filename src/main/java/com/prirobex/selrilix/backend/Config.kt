package com.prirobex.selrilix.backend

import com.squareup.moshi.JsonClass

/**
 * 服务器配置
 * Fields with default null values are treated as optional fields,
 *       meaning that their property names may be completely absent from the server response.
 */
@JsonClass(generateAdapter = true)
data class Config(
    val global : Global,
    val ads: List<Ad>?
) {
    /**
     * 全局相关配置
     */
    @JsonClass(generateAdapter = true)
    data class Global(
        val loadingTime: Int,
        val openStayTime: Long?,
        val promptStatus: Int,
        val network: Int?
    )
    /**
     * 广告相关配置
     */
    @JsonClass(generateAdapter = true)
    data class Ad(
        val groupId: String = "", // 默认值可以防 groupId 字段为空
        val adId: String,
        val adPlace: Int,
        val adType: Int,
        val blockNum: Int? = null,
        val blockMill: Int?= null,
        val retryTime: Int?= null,
        val weight: Int?= null,
        val high: Int?= null,
        val reqInterval: Int? = null,
        val viewInterval: Int? = null,
        val clickInterval: Int? = null
    )
}
