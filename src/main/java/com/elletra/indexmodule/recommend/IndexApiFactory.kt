package com.elletra.indexmodule.recommend

import com.elletra.indexmodule.http.IndexRepository

/**
 * Gives the home view models their repository.
 */
object IndexApiFactory {
    /**
     * One repository, shared by every home view model and created on first use.
     */
    private val repository by lazy { IndexRepository() }

    fun getIndexRepository(): IndexRepository = repository
}
