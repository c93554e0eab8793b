/*
 * Forwards every change to the toolchain list model to panel.fireToolchainsChanged and ignores the
 * event details: additions, removals and content edits alike.
 */
package com.jetbrains.cidr.cpp.toolchains

import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class CPPToolchainsPanelClosure5 internal constructor(private val panel: CPPToolchainsPanel) : ListDataListener {
  override fun contentsChanged(e: ListDataEvent?) {
    panel.fireToolchainsChanged()
  }

  override fun intervalRemoved(e: ListDataEvent?) {
    panel.fireToolchainsChanged()
  }

  override fun intervalAdded(e: ListDataEvent?) {
    panel.fireToolchainsChanged()
  }
}
