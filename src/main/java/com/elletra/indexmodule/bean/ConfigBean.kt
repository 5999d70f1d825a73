package com.elletra.indexmodule.bean

/**
 * A home tab from the server's home configuration: id is the channel its page loads, more == 1
 * gives the page its "for you" list, show == 1 marks the tab opened by default. The flags are the
 * tab bar's own state: the selected tab, the colour of unselected titles and the fold state of the
 * tab's page.
 */
data class ConfigBean(
    val id: Int = 0,
    val title: String = "",
    val more: Int = 0,
    val show: Int = 0,
    var isSelect: Boolean = false,
    var status: Boolean = false,
    var isFold: Boolean = false
)
