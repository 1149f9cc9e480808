/*
 * Builds the sliding menu anew on every click, then opens it if the fragment holds one.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.view.View

internal class MenuClickListener(private val voaView: VoaSpecialEnglishView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        voaView.initMenu()
        val menu = voaView.mFragment.menu
        menu?.showMenu()
    }
}
