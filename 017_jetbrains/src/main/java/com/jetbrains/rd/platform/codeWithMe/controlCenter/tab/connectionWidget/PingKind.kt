package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

/** The pings the widget shows: over the connection itself, and through the UI thread of the other side. */
enum class PingKind(val description: String) {
  DIRECT("Direct ping"),
  UI("UI ping"),
}
