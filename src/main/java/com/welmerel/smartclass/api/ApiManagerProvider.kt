@file:JvmName("ApiManagerProvider")

package com.welmerel.smartclass.api

import com.welmerel.component.ComponentLocator

/**
 * Built once, on first use, on the application context the component was set up with.
 */
val apiManager: ApiManager by lazy { ApiManager(ComponentLocator.getComponent().getBridge().getContext()) }
