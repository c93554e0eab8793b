package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.platform.util.userData

/** The editors of a breakpoint's condition: their documents know the breakpoint's id. */
internal class ThinClientBreakpointConditionEditorsProvider(private val breakpointId: Int) : ThinClientEditorsProviderBase(Kind.BreakpointCondition) {
  override fun putAdditionalInfo(document: Document) {
    document.conditionBreakpointId = breakpointId
  }

  companion object {
    private var Document.conditionBreakpointId by userData<Int>()

    fun getBreakpointId(document: Document): Int? = document.conditionBreakpointId
  }
}
