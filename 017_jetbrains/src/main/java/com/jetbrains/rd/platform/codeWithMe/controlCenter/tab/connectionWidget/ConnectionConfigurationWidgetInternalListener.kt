package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.util.messages.Topic

/** Told when the connection configuration widget is switched on or off. */
interface ConnectionConfigurationWidgetInternalListener {
  fun onStateChanged(state: Boolean)

  companion object {
    @JvmField
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> =
      Topic(ConnectionConfigurationWidgetInternalListener::class.java)
  }
}
