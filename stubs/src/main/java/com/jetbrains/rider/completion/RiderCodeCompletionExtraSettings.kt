// Stand-in for the frontend's extra code-completion settings of the language backend (kept in memory).
package com.jetbrains.rider.completion

import com.intellij.openapi.application.ApplicationManager

class RiderCodeCompletionExtraSettings {
  var showSignatures: Boolean = true

  companion object {
    @JvmStatic
    fun getInstance(): RiderCodeCompletionExtraSettings =
      ApplicationManager.getApplication().getService(RiderCodeCompletionExtraSettings::class.java)
  }
}
