package com.elletra.basicmodule.config

import com.elletra.basicmodule.http.HttpConst

/**
 * App configuration. The server address can be set with the system property or environment
 * variable `comic.server` (COMIC_SERVER); without it the app talks to HttpConst.BASE_URL.
 */
object Config {

    /**
     * Read once, when Config is first touched.
     */
    var isDebug: Boolean = System.getProperty("comic.debug") == "true"

    /** Points the app at the server named by the setting, before the first Retrofit instance is built. */
    fun initServer() {
        val url = System.getProperty("comic.server") ?: System.getenv("COMIC_SERVER")
        // An empty setting is ignored like a missing one.
        if (!url.isNullOrEmpty()) {
            HttpConst.changeUrl(url)
        }
    }
}
