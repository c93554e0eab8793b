/*
 * Starts a debugger session whose process is a CppCTDProcess, and the caller chooses how it is
 * launched through xDebugStarter. After launch the session UI is adjusted: pause is turned off,
 * the frame content is brought forward at startup and the console tab is removed. When the
 * session's content manager is disposed, onTabClosed is fired on the session model, but only while
 * the given lifetime is alive.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rider.model.CppCTDSessionModel

private val LOG = Logger.getInstance(CppCTDProcess::class.java)

fun createAndStartCTDebugSession(project: Project,
                                 sessionModel: CppCTDSessionModel,
                                 lifetime: Lifetime,
                                 executionId: Long,
                                 xDebugStarter: (XDebuggerManager, XDebugProcessStarter) -> XDebugSession): XDebugSession {
  val debuggerManager = XDebuggerManager.getInstance(project)!!
  val newSession = xDebugStarter(debuggerManager, (object : XDebugProcessStarter() {
    override fun start(session: XDebugSession): XDebugProcess {
      return CppCTDProcess(session, sessionModel, project, executionId)
    }
  }))

  newSession.setPauseActionSupported(false)

  //this is to activate frame tab
  newSession.ui.defaults.initContentAttraction("FrameContent", "startup")
  //remove the debugger's console tab
  val content = newSession.ui.findContent("ConsoleContent")
  if (content != null) {
    // findContent returns null when there is no such tab, and removal is skipped in that case;
    // passing true also disposes the removed content.
    newSession.ui.removeContent(content, true)
  }
  // The callback is tied to the disposal of the content manager, so it runs when the session's UI
  // content goes away.
  Disposer.register(newSession.ui.contentManager, object : Disposable {
    override fun dispose() {
      lifetime.executeIfAlive {
        sessionModel.onTabClosed.fire()
      }
    }
  })
  return newSession
}
