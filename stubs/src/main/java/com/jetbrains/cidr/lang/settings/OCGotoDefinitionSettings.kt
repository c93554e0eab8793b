// Stand-in for the C/C++ language engine's go-to-definition settings (kept in memory).
package com.jetbrains.cidr.lang.settings

import com.intellij.openapi.application.ApplicationManager

class OCGotoDefinitionSettings {
  var shouldJumpToAssociatedSymbol: Boolean = true

  companion object {
    @JvmStatic
    fun getInstance(): OCGotoDefinitionSettings = ApplicationManager.getApplication().getService(OCGotoDefinitionSettings::class.java)
  }
}
