package com.jetbrains.cidr.cpp.actions

import com.intellij.openapi.editor.Editor

/** Tells which function the caret is in, so "Show Assembly" can scroll to its code. */
interface CLionShowAssemblyFuncInfoProvider {
  /** A function's qualified name and its source lines (1-based). */
  data class FuncInfo(val name: String, val lines: IntRange)

  fun getFuncInfo(editor: Editor, offset: Int): FuncInfo?

  companion object {
    const val EP_NAME: String = "cidr.showAssemblyFuncInfoProvider"
  }
}
