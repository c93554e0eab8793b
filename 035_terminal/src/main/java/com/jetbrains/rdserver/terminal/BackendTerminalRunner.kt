/*
 * Builds local shell terminals for the backend and ties each one to the backend terminal manager.
 * After the parent class creates a widget, the widget is bound to the project's
 * BackendTerminalManager inside noReenter on the manager's terminalCreationInProcess. Each PTY
 * process gets an anonymous PtyProcessTtyConnector, which is then wrapped in a
 * BackendTtyConnector. The static guard flag of BackendTtyConnector decides how that connector
 * closes and resizes. The same flag decides whether the gen-one terminal and promotion checks also
 * depend on connected remote client sessions.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.terminal.pty.PtyProcessTtyConnector
import com.intellij.terminal.ui.TerminalWidget
import com.intellij.util.concurrency.AppExecutorUtil
import com.jediterm.terminal.TtyConnector
import com.jetbrains.rd.platform.util.noReenter
import com.pty4j.PtyProcess
import com.pty4j.unix.UnixPtyProcess
import java.awt.Dimension
import java.util.concurrent.TimeUnit
import org.jetbrains.plugins.terminal.LocalBlockTerminalRunner
import org.jetbrains.plugins.terminal.ShellStartupOptions

internal open class BackendTerminalRunner(project: Project) : LocalBlockTerminalRunner(project) {
  override fun createShellTerminalWidget(parent: Disposable, startupOptions: ShellStartupOptions): TerminalWidget {
    val widget = super.createShellTerminalWidget(parent, startupOptions)
    noReenter(BackendTerminalManager.getInstance(project).terminalCreationInProcess) {
      BackendTerminalManager.bindTerminal(project, widget)
    }

    return widget
  }

  override fun createTtyConnector(process: PtyProcess): TtyConnector {
    val connector = object : PtyProcessTtyConnector(process, myDefaultCharset!!) {
      override fun close() {
        // With the guard off, a Unix process is first sent a hangup, and forced termination is put
        // off for a second. Any other process is destroyed at once.
        if (BackendTtyConnector.isGuardOff() && process is UnixPtyProcess) {
          process.hangup()
          AppExecutorUtil.getAppScheduledExecutorService().schedule({
                                                                      // Both values are read 1000 ms later, not when close
                                                                      // ran. If the guard is on by then, the process is
                                                                      // destroyed without a log entry. If the guard is off
                                                                      // and the shell exited on hangup, nothing is done.
                                                                      // Otherwise the info is logged and the process is
                                                                      // destroyed.
                                                                      val guard = BackendTtyConnector.isGuardEnabled()
                                                                      if (guard || process.isAlive) {
                                                                        if (!guard) {
                                                                          LOG.info("Terminal hasn't been terminated by SIGHUP, performing default termination")
                                                                        }
                                                                        process.destroy()
                                                                      }
                                                                    }, 1000L, TimeUnit.MILLISECONDS)
        }
        else {
          process.destroy()
        }
      }

      override fun resize(termWinSize: Dimension) {
        // With the guard enabled, every resize request is dropped before it reaches the PTY.
        if (BackendTtyConnector.isGuardEnabled()) {
          return
        }
        if (LOG.isDebugEnabled()) {
          LOG.debug("resize to $termWinSize")
        }
        super.resize(termWinSize)
      }
    }

    return BackendTtyConnector(project, connector)
  }

  override fun isGenOneTerminalEnabled(): Boolean {
    // With the guard off, the gen-one terminal is disabled while a remote client session exists
    val isGuardOff = BackendTtyConnector.isGuardOff()
    val parentRes = super.isGenOneTerminalEnabled()
    if (!isGuardOff) {
      return parentRes
    }
    // This works as parentRes && no remote session. A false parent result stays false.
    return if (parentRes) {
      !ClientSessionsUtil.sessions(project, ClientKind.REMOTE).any()
    }
    else {
      false
    }
  }

  override fun shouldShowPromotion(): Boolean {
    val isGuardEnabled = BackendTtyConnector.isGuardEnabled()
    val parentRes = super.shouldShowPromotion()
    // The guard test is the reverse of the one in isGenOneTerminalEnabled. Since isGuardEnabled is
    // the negation of isGuardOff, both methods add the remote-session check under the same flag
    // state.
    if (isGuardEnabled) {
      return parentRes
    }
    return if (parentRes) {
      !ClientSessionsUtil.sessions(project, ClientKind.REMOTE).any()
    }
    else {
      false
    }
  }
}
