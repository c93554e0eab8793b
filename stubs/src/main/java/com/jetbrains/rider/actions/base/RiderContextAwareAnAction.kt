// Stand-in for the frontend's action that the language backend performs, by its backend action id.
// There is no backend here: performing it reports that the backend is not available.
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger

open class RiderContextAwareAnAction(val backendActionId: String, text: String) : AnAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    Logger.getInstance(RiderContextAwareAnAction::class.java).warn("Backend action $backendActionId: no language backend is running")
  }
}
