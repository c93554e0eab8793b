/*
 * Handles a stopped event from the debug adapter by fetching the stopped thread's stack and
 * wrapping it in a suspend context. It then tries, in order, a run-to or line breakpoint hit, an
 * exception stop, and a plain stop; the first branch that applies returns.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.util.io.await
import org.eclipse.lsp4j.debug.StackTraceArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments

internal class CMakeDapDebugProcessDAPClientStoppedClosure(
  private val client: CMakeDapDebugProcess.DAPClient,
  private val args: StoppedEventArguments?,
) : suspend () -> Unit {
  override suspend fun invoke() {
    // The saved pre-step stack is taken and cleared on every event, even one ignored below.
    val prevStack = client.proc.myStackBeforeStepIn.getAndSet(null)
    // A pause while the session is already suspended is ignored.
    if (args?.reason == "pause" && client.proc.session.isSuspended) return
    // Null args or a missing thread id fall back to thread 0.
    val tid = args?.threadId ?: 0
    val stacktrace = client.proc.myServer.stackTrace(
      StackTraceArguments().also { it.threadId = tid }
    ).await()
    val suspendContext = client.proc.CMakeDapSuspendContext(stacktrace)
    if (args?.reason == "breakpoint") {
      val topFrame = stacktrace.stackFrames.firstOrNull()
      val topFrameFile = topFrame?.let { client.proc.findVirtualFile(it.source.path) }
      if (topFrame != null && topFrameFile != null) {
        // when RunTo is set the breakpoint at the pause position is consumed and not reported for the normal breakpoint
        val runToPos = client.proc.myRunToPosition
        if (runToPos != null && runToPos.line0 == topFrame.line0 && runToPos.file == topFrameFile) {
          client.proc.myRunToPosition = null
          client.proc.syncBreakpoints(topFrameFile)
        } else {
          val breakpoint = client.getLineBreakpoint(topFrameFile, topFrame.line0)
          if (breakpoint != null) {
            // A disabled breakpoint, or one where breakpointReached returns false, resumes
            // execution instead of stopping.
            if (!breakpoint.isEnabled || !client.proc.session.breakpointReached(breakpoint, null, suspendContext)) {
              client.proc.session.resume()
            }
            return
          }
        }
      }
    }
    if (args?.reason == "exception") {
      suspendContext.errorText = client.extractErrorMessage(args!!.text)
      val breakpoint = CMakeExceptionBreakpointType.findDefaultErrorBreakpoint(client.proc.session.project)
      if (breakpoint != null) {
        if (!breakpoint.isEnabled || !client.proc.session.breakpointReached(breakpoint, null, suspendContext)) {
          client.proc.session.resume()
        }
        return
      }
    }
    // Any reason other than step, including null args and an exception with no default breakpoint,
    // is reported as a plain stop.
    if (args?.reason != "step") {
      client.proc.session.positionReached(suspendContext)
      return
    }
    val stackFrames = stacktrace.stackFrames
    // A step that landed in library code continues with a step out.
    if (client.proc.isSteppedIntoLibraryCode(prevStack, stackFrames)) {
      client.proc.startStepOut(suspendContext)
    } else {
      client.proc.session.positionReached(suspendContext)
    }
  }
}
