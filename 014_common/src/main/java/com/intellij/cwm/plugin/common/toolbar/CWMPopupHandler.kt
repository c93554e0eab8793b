package com.intellij.cwm.plugin.common.toolbar

import com.intellij.ui.ExperimentalUI

/**
 * Which popup the session's toolbar button opens.
 */
object CWMPopupHandler {
  /** The new start-session popup belongs to the new UI. */
  val showNewStartSessionPopup: Boolean
    get() = ExperimentalUI.isNewUI()
}
