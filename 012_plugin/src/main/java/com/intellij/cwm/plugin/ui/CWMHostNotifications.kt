package com.intellij.cwm.plugin.ui

/**
 * Notifications shown by the host side of a session.
 */
object CWMHostNotifications {
  enum class DisplayId(val value: String) {
    COPY_JOIN_LINK_COPIED("cwm.copy.join.link.copied"),
  }
}
