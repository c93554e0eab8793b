package com.intellij.cwm.plugin.common

/**
 * Notifications shown by the session code of both sides.
 */
object CommonNotifications {
  const val GROUP_ID: String = "Code With Me"

  enum class DisplayId(val value: String) {
    FOLLOW_REQUEST("cwm.follow.request"),
    FOLLOWING_RETARGETED("cwm.following.retargeted"),
    GREEN_NOTIFICATION("cwm.green.notification"),
    TOOLBAR_CLOSED("cwm.toolbar.closed"),
  }
}
