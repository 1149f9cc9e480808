package com.pelmebex.voaenglish.main.frame.view

import com.pelmebex.voaenglish.main.entity.SecondaryTabListBean

/**
 * A channel page that shows the channel's tags.
 */
interface MainSecondaryView {
    fun onGetTabList(data: SecondaryTabListBean)
}
