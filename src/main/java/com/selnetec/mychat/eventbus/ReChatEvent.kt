package com.selnetec.mychat.eventbus

import com.selnetec.mychat.bean.MagData

/**
 * Carries a history entry picked in LogActivity back to the chat screen that opened it.
 */
class ReChatEvent(val magData: MagData)
