package com.prirobex.selrilix.backend

import com.squareup.moshi.JsonClass

/**
 * 服务器配置
 * Fields with default null values are treated as optional fields,
 *       meaning that their property names may be completely absent from the server response.
 */
@JsonClass(generateAdapter = true)
data class Config(
    @JvmField
    val global : Global,
    @JvmField
    val ads: List<Ad>?
) {
    /**
     * 全局相关配置
     */
    @JsonClass(generateAdapter = true)
    data class Global(
        @JvmField
        val loadingTime: Int,
        @JvmField
        val openStayTime: Long?,
        @JvmField
        val promptStatus: Int,
        @JvmField
        val network: Int?
    )
    /**
     * 广告相关配置
     */
    @JsonClass(generateAdapter = true)
    data class Ad(
        @JvmField
        val groupId: String = "", // 默认值可以防 groupId 字段为空
        @JvmField
        val adId: String,
        @JvmField
        val adPlace: Int,
        @JvmField
        val adType: Int,
        @JvmField
        val blockNum: Int? = null,
        @JvmField
        val blockMill: Int?= null,
        @JvmField
        val retryTime: Int?= null,
        @JvmField
        val weight: Int?= null,
        @JvmField
        val high: Int?= null,
        @JvmField
        val reqInterval: Int? = null,
        @JvmField
        val viewInterval: Int? = null,
        @JvmField
        val clickInterval: Int? = null
    )
}
