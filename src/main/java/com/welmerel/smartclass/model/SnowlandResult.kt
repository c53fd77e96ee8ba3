package com.welmerel.smartclass.model

import com.d.a.g

/**
 * The annotation maps the "error_code" key to errorCode. Both fields may be null.
 */
data class SnowlandResult(@g(a = "error_code")val errorCode: String?, val message: String?)
