/*
 * Holds an ISP id and IP string; Moshi reads the id from the "isp_id" key.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class IpAddress(
        @field:Json(name = "isp_id") val ispId: String,
        val ip: String
)
