package com.pelmebex.voaenglish.event

import com.pelmebex.voaenglish.main.entity.TabListBeanItem

/**
 * Asks the home screen to show the channel tab named by data.
 */
class SelectTabEvent(val data: TabListBeanItem)
