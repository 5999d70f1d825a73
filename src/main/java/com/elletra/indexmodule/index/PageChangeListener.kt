package com.elletra.indexmodule.index

/**
 * Told when the user picks a home tab. The tab helper reports onPageChange, the home screen
 * implements onChange: the first hands over to the second.
 */
interface PageChangeListener {
    fun onChange(position: Int)

    /**
     * Forwards by default, so an implementor writes only onChange.
     */
    fun onPageChange(position: Int) = onChange(position)
}
