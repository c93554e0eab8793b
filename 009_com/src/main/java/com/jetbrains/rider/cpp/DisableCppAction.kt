package com.jetbrains.rider.cpp

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

/** Turns the backend's C++ support off for its next start (on unless -Drider.cpp.disabled=true). */
class DisableCppAction : AnAction(), DumbAware {
  override fun actionPerformed(e: AnActionEvent) {
    enabledCpp = false
  }

  companion object {
    @JvmStatic
    var enabledCpp: Boolean = !java.lang.Boolean.getBoolean("rider.cpp.disabled")
  }
}
