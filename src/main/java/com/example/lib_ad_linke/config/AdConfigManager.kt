/*
 * getInstance builds a new AdConfig on every call and caches nothing.
 */
package com.example.lib_ad_linke.config

object AdConfigManager {

    fun getInstance(): AdConfig{
        return AdConfig()
    }
}
