package com.selnetec.mychat.eventbus

/**
 * Posted on the default EventBus: type 1 after a login, type 0 after a logout or account cancel.
 */
class LoginEvent(val type: Int)
