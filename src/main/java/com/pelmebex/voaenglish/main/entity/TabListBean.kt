package com.pelmebex.voaenglish.main.entity

/**
 * The channel (publisher) list, parsed from the server's JSON array.
 */
class TabListBean : ArrayList<TabListBeanItem>()

data class TabListBeanItem(
    val description: String?,
    val icon: String?,
    val name: String?,
    val publisherName: String?
)

/**
 * The tags of one channel, parsed from the server's JSON array.
 */
class SecondaryTabListBean : ArrayList<SecondaryTabListBeanItem>()

data class SecondaryTabListBeanItem(
    val tagId: String?,
    val tagName: String?
)
