package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.ui.content.ContentFactory
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import javax.swing.JLabel

class ToolWindowsTest {
  private val project = Host.openProject(Files.createTempDirectory("rdserverToolWindows"))
  private val session = object : ClientProjectSession {
    override fun getProject(): Project = this@ToolWindowsTest.project
    override fun getClientId(): ClientId = ClientId("guest-1")
  }

  @Test
  fun clientToolWindowFollowsItsModelAndGoesWithItsLifetime() {
    val manager = BackendServerToolWindowManager(project)
    val model = BeToolWindow(BeToolWindowTitle("Ports"), BeToolWindowPosition.Bottom)
    val lifetime = LifetimeDefinition()
    val toolWindow = manager.registerToolWindow("Ports", session, model, lifetime)
    assertSame(toolWindow, manager.getToolWindow("Ports"))
    assertFalse(toolWindow.isVisible())
    assertEquals("Ports", toolWindow.stripeTitle)

    manager.activateToolWindow("Ports", null, true)
    assertEquals(BeToolWindowState.ActiveAndFocused, model.state.valueOrNull)
    assertTrue(toolWindow.isVisible())
    assertTrue(manager.isActiveToolWindow("Ports"))

    // the title is that of the selected content
    toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(JLabel("8080"), "Forwarded", false))
    assertEquals("Forwarded", toolWindow.title)

    manager.hideToolWindow("Ports", false)
    assertFalse(toolWindow.isVisible())

    lifetime.terminate()
    assertNull(manager.getToolWindow("Ports"))
    assertTrue(toolWindow.isDisposed)
  }
}
