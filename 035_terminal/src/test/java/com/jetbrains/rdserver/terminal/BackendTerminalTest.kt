package com.jetbrains.rdserver.terminal

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.sh.run.terminal.ShTerminalRunner
import com.intellij.terminal.pty.PtyProcessTtyConnector
import com.intellij.terminal.ui.TerminalWidget
import com.intellij.util.application
import com.jediterm.core.util.TermSize
import com.jetbrains.rd.platform.codeWithMe.permissions.TerminalAccessLevel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.permissions.ClientPermissionListener
import com.jetbrains.rdserver.permissions.PermissionModel
import org.jetbrains.plugins.terminal.TerminalToolWindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.awt.EventQueue
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList

class BackendTerminalTest {
  private val dir = Files.createTempDirectory("terminal")
  private val project = Host.openProject(dir)
  private val manager = BackendTerminalManager.getInstance(project)

  /** A remote client of this host with one project session, in this project. */
  private class RemoteClient(name: String, project: Project) : ClientAppSession, ComponentManager by application {
    private val id = ClientId(name)
    val projectSession = object : ClientProjectSession {
      override fun getProject() = project
      override fun getClientId() = id
    }

    override fun getClientId() = id
    override fun getProjectSessions() = listOf(projectSession)
  }

  private fun openTerminal(): BackendTtyConnector =
    TerminalToolWindowManager.getInstance(project).createNewSession(null, "Local", listOf("/bin/sh"), true, false).ttyConnector as BackendTtyConnector

  private fun terminalOf(sessionId: String): TerminalWidget =
    TerminalToolWindowManager.getInstance(project).terminalWidgets.single { (it.ttyConnector as BackendTtyConnector).sessionId == sessionId }

  private fun outputOf(connector: BackendTtyConnector): MutableList<Byte> = CopyOnWriteArrayList<Byte>().also { bytes ->
    connector.output.advise(Lifetime.Eternal) { bytes.addAll(it) }
  }

  private fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      Thread.sleep(20)
    }
  }

  private fun changeTerminalAccess(client: RemoteClient, old: TerminalAccessLevel, new: TerminalAccessLevel) =
    application.messageBus.syncPublisher(ClientPermissionListener.TOPIC).permissionsChanged(client, PermissionModel(old), PermissionModel(new))

  @Test
  fun everyTerminalGetsASessionIdOfTheLocalClient() {
    val first = openTerminal()
    val second = openTerminal()
    val pattern = Regex("${Regex.escape(ClientId.localId.value)}#(\\d+)")
    val firstIndex = pattern.matchEntire(first.sessionId!!)!!.groupValues[1].toInt()
    assertEquals("${ClientId.localId.value}#${firstIndex + 1}", second.sessionId)
  }

  @Test
  fun terminalCreatedForAProtocolIdKeepsItAndUsesNoGeneratedOne() {
    val before = BackendTerminalManager.createSessionId()
    manager.createWidgetForSpecificId("protocol-7", "Shared", listOf("/bin/sh"))
    val after = BackendTerminalManager.createSessionId()
    assertEquals(before.substringAfter('#').toInt() + 1, after.substringAfter('#').toInt())
    assertTrue(terminalOf("protocol-7").ttyConnector!!.isConnected)
  }

  @Test
  fun clientGainingTerminalAccessIsBoundToEveryTerminalOnce() {
    val terminal = openTerminal()
    val client = RemoteClient("guest-access", project)
    val host = BackendTerminalHost.getInstance(client.projectSession)
    changeTerminalAccess(client, TerminalAccessLevel.ReadOnly, TerminalAccessLevel.Disabled)
    changeTerminalAccess(client, TerminalAccessLevel.Disabled, TerminalAccessLevel.Disabled)
    assertFalse(host.isSessionBound(terminal.sessionId!!))
    changeTerminalAccess(client, TerminalAccessLevel.Disabled, TerminalAccessLevel.ReadOnly)
    assertTrue(host.isSessionBound(terminal.sessionId!!))
    assertFalse(BackendTerminalHost.getInstance(RemoteClient("other", project).projectSession).isSessionBound(terminal.sessionId!!))
    terminal.close()
    waitFor("the terminal to be unbound") { !host.isSessionBound(terminal.sessionId!!) }
  }

  @Test
  fun terminalOutputIsFiredAsUtf8AndCloseEndsTheShellOnce() {
    val connector = openTerminal()
    val bytes = outputOf(connector)
    var closed = 0
    connector.closed.advise(Lifetime.Eternal) { closed++ }
    connector.write("echo h\u00e9y\n")
    waitFor("the output") { String(bytes.toByteArray(), Charsets.UTF_8).contains("h\u00e9y\n") }
    connector.resize(TermSize(100, 30))
    assertEquals(100, (connector.connector as PtyProcessTtyConnector).process.columns)
    connector.close()
    connector.close()
    waitFor("the shell to end") { !connector.isConnected }
    EventQueue.invokeAndWait { }
    assertEquals(1, closed)
    assertFalse(connector.lifetime.isAlive)
  }

  @Test
  fun terminalsOpenedAfterARemoteClientJoinedKeepTheirOutput() {
    val client = RemoteClient("guest-output", project)
    openTerminal()
    changeTerminalAccess(client, TerminalAccessLevel.Disabled, TerminalAccessLevel.FullAccess)
    for (i in 1..2) {
      ClientId.withClientId(client.clientId) { manager.createWidgetForSpecificId("remote-$i", "Remote $i", listOf("/bin/sh")) }
      val connector = terminalOf("remote-$i").ttyConnector as BackendTtyConnector
      val bytes = outputOf(connector)
      connector.write("echo out$i\n")
      waitFor("the output of terminal $i") { String(bytes.toByteArray()).contains("out$i") }
    }
  }

  @Test
  fun shellScriptOfTheLocalClientReusesAnIdleTerminalInItsFolder() {
    val runner = application.getService(ShTerminalRunner::class.java)
    assertEquals("com.jetbrains.rdserver.terminal.BackendShTerminalRunner", runner.javaClass.name)
    val terminals = TerminalToolWindowManager.getInstance(project)
    val before = terminals.terminalWidgets.size
    runner.run(project, "echo first", dir.toString(), "Script", false)
    val widget = terminals.terminalWidgets.last()
    val bytes = outputOf(widget.ttyConnector as BackendTtyConnector)
    waitFor("the first command to end") { (widget.ttyConnector as BackendTtyConnector).connector.let { it as PtyProcessTtyConnector }.process.toHandle().children().count() == 0L }
    runner.run(project, "echo second", dir.toString(), "Script", false)
    waitFor("the second command's output") { String(bytes.toByteArray()).contains("second") }
    assertEquals(before + 1, terminals.terminalWidgets.size)
    runner.run(project, "echo elsewhere", dir.parent.toString(), "Script", false)
    assertEquals(before + 2, terminals.terminalWidgets.size)
  }
}
