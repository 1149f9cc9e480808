package com.pelmebex.voaenglish.main.frame.presenter

import com.pelmebex.voaenglish.main.frame.view.SubscribeView

/**
 * Loads the channel list for the subscribe screen (server, else cached, else built-in).
 */
class SubscribePresenter : VoaSpecialEnglishBasePresenter<SubscribeView?>()
