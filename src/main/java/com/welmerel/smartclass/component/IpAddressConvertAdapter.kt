package com.welmerel.smartclass.component

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.ToJson
import com.welmerel.smartclass.model.IpAddress

/**
 * Moshi adapter for the IP lookup's address: an answer without an ISP id gives an empty id.
 */
object IpAddressConvertAdapter {
    @FromJson
    fun fromJson(json: IpAddressJson): IpAddress = IpAddress(json.ispId ?: "", json.ip)

    @ToJson
    fun toJson(address: IpAddress): IpAddressJson = IpAddressJson(address.ip, address.ispId)

    /**
     * ispId is nullable so that a reply without isp_id still parses; fromJson turns the null into
     * an empty id.
     */
    data class IpAddressJson(
            val ip: String,
            @field:Json(name = "isp_id") val ispId: String?
    )
}
