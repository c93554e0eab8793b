/*
 * Adapts a CppCTDExecutionStackModel to the debugger's XExecutionStack and wraps each frame model
 * as a CppCTDStackFrame bound to the same lifetime. Frames are fetched asynchronously: a coroutine
 * on the EDT calls the model's computeFrames and passes the whole batch to the container, marked
 * as the last.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.xdebugger.frame.XExecutionStack
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rd.ide.model.StackFrameModelBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rider.model.CppCTDExecutionStackModel
import com.jetbrains.rider.model.CppCTDStackFrameModel
import kotlinx.coroutines.Dispatchers

class CppCTDExecutionStack(private val model: CppCTDExecutionStackModel, private val lifetime: Lifetime) : XExecutionStack(model.displayName) {
  override fun getTopFrame(): CppCTDStackFrame? = model.topFrame?.fromModel()

  override fun computeStackFrames(firstFrameIndex: Int, container: XStackFrameContainer) {
    // If the lifetime has already ended, an error is reported at once instead of launching work
    // that would only be cancelled.
    if (!lifetime.isAlive) {
      container.errorOccurred("Dead stack")
      return
    }
    lifetime.launch(Dispatchers.EDT) {
      try {
        val result = model.computeFrames.startSuspending(lifetime, ComputeFramesArg(firstFrameIndex))
        container.addStackFrames(result.map { it.fromModel() }, true)
      } catch (e: Exception) {
        // Cancellation is swallowed, so the container gets no error text when the request is
        // cancelled.
        if (e !is ProcessCanceledException) {
          // The exception's own text is used if it carries no message.
          container.errorOccurred(e.message ?: e.toString())
        }
      }
    }
  }

  private fun StackFrameModelBase.fromModel(): CppCTDStackFrame {
    // The cast assumes every frame model from this stack is a CppCTDStackFrameModel; any other
    // kind throws ClassCastException.
    return CppCTDStackFrame(lifetime, this as CppCTDStackFrameModel)
  }
}
