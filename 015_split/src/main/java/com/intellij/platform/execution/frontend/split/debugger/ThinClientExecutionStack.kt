/*
 * Exposes a remote execution stack model as an XExecutionStack, wrapping each frame model in
 * ThinClientStackFrame. The top frame comes from the model at construction and is replaced by the
 * first frame of a fetch from index 0. computeStackFrames serves cached frames when the cache has
 * any. Otherwise it starts the model's computeFrames task and reports the outcome to the container
 * asynchronously. Only fetches from index 0 fill the cache, and dropStackFrameCache empties it so
 * the next call fetches again.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.jetbrains.codeWithMe.model.ExecutionStackModel
import com.jetbrains.codeWithMe.model.StackFrameModel
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame

internal class ThinClientExecutionStack(
  private val lifetime: Lifetime,
  private val session: XDebugSession,
  internal val executionStackModel: ExecutionStackModel,
) : XExecutionStack(executionStackModel.displayName) {
  private var topFrame: ThinClientStackFrame? = executionStackModel.topFrame?.let {
    ThinClientStackFrame(lifetime, session, it as StackFrameModel)
  }

  /**
   * Locked on itself, since it is filled from the task's result callback.
   */
  private val myStackFrameCache = mutableListOf<XStackFrame>()

  internal fun dropStackFrameCache() {
    myStackFrameCache.clear()
  }

  override fun getTopFrame(): XStackFrame? {
    return topFrame
  }

  override fun computeStackFrames(firstFrameIndex: Int, container: XStackFrameContainer) {
    synchronized(myStackFrameCache) {
      if (myStackFrameCache.isNotEmpty()) {
        // The cache starts at frame 0, so index 3 skips the first three frames; true marks the
        // list as complete.
        container.addStackFrames(myStackFrameCache.drop(firstFrameIndex), true)
        return
      }
    }
    executionStackModel.computeFrames.start(lifetime, ComputeFramesArg(firstFrameIndex)).result.advise(lifetime) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          val frames = result.value.map { ThinClientStackFrame(lifetime, session, it as StackFrameModel) }
          // Only a fetch from index 0 has the real top frame first in its list.
          if (firstFrameIndex == 0) {
            frames.firstOrNull()?.let { topFrame = it }
          }
          if (firstFrameIndex == 0) {
            synchronized(myStackFrameCache) {
              myStackFrameCache.clear()
              myStackFrameCache.addAll(frames)
            }
          }
          container.addStackFrames(frames, true)
        }
        is RdTaskResult.Fault -> container.errorOccurred(result.error.reasonMessage)
        is RdTaskResult.Cancelled -> container.errorOccurred(PlatformFrontendSplitBundle.message("debugger.task.canceled"))
      }
    }
  }
}
