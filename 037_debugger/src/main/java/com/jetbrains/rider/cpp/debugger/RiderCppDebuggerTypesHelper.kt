package com.jetbrains.rider.cpp.debugger

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.coroutineScope

/** The C/C++ debugger's helper of one debug process that asks the backend about the variables of a stopped frame. */
class RiderCppDebuggerTypesHelper(private val process: XDebugProcess) {
  val project: Project get() = process.session.project

  val documentManager: FileDocumentManager get() = FileDocumentManager.getInstance()

  fun getProcess(): XDebugProcess = process

  /** The locals of [vars] declared before [position], `this` first, in declaration order. */
  suspend fun filterLocalVariables(vars: List<LLValue>, position: XSourcePosition, lifetime: Lifetime): List<LLValue> = coroutineScope {
    RiderCppDebuggerTypesHelperFilterLocalVariablesClosure3(this@RiderCppDebuggerTypesHelper, vars, lifetime, position, position.file).invoke(this)
  }
}
