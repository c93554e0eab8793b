package com.jetbrains.cidr.cpp.execution.debugger.attach

import com.intellij.xdebugger.attach.LocalAttachHost
import com.intellij.xdebugger.attach.XAttachDebuggerProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class AttachDebuggerProviderTest {
  @Test
  fun localProcessesGetTheToolchainsDebugger() {
    val project = Host.openProject(Files.createTempDirectory("attach"))
    val provider = Host.extensions<XAttachDebuggerProvider>("com.intellij.xdebugger.attachDebuggerProvider", null).filterIsInstance<CLionAttachDebuggerProvider>().single()
    assertTrue(provider.isAttachHostApplicable(LocalAttachHost.INSTANCE))
    val names = provider.getAvailableDebuggers(project, LocalAttachHost.INSTANCE).map { it.debuggerDisplayName }
    assertTrue(names.toString(), names.isNotEmpty() && names.all { "GDB" in it || "gdb" in it })
  }
}
