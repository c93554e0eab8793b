package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.terminal.JBTerminalWidget
import com.jediterm.terminal.TtyConnector

/** A terminal for device consoles, which end lines with a bare LF: each LF it reads is shown as CR LF. */
class CrLfTerminalWidget(project: Project, parent: Disposable) : JBTerminalWidget(project, parent) {
  override fun start(connector: TtyConnector) {
    super.start(CrLfConnector(connector))
  }

  private class CrLfConnector(private val delegate: TtyConnector) : TtyConnector by delegate {
    private var pendingLf = false
    private var lastWasCr = false

    override fun read(buf: CharArray, offset: Int, length: Int): Int {
      if (length <= 0) return 0
      var n = 0
      if (pendingLf) {
        buf[offset] = '\n'
        pendingLf = false
        lastWasCr = false
        n = 1
      }
      if (n == length) return n
      val tmp = CharArray((length - n + 1) / 2)
      val read = delegate.read(tmp, 0, tmp.size)
      if (read < 0) return if (n > 0) n else read
      for (i in 0 until read) {
        val c = tmp[i]
        if (c == '\n' && !lastWasCr) {
          buf[offset + n++] = '\r'
          if (n < length) buf[offset + n++] = '\n' else pendingLf = true
        }
        else buf[offset + n++] = c
        lastWasCr = c == '\r'
      }
      return n
    }
  }
}
