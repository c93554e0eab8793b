package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import javax.swing.JLabel
import javax.swing.JPanel

class SwingConversionTest {
  private val project = Host.openProject(Files.createTempDirectory("rdserverSwing"))
  private val session = object : ClientProjectSession {
    override fun getProject(): Project = this@SwingConversionTest.project
    override fun getClientId(): ClientId = ClientId.localId
  }.appSession

  @Test
  fun panelBecomesControlTreeThatFollowsTheComponentsWhileTracked() {
    val label = JLabel("Port")
    val panel = JPanel().apply { add(label) }
    val lifetime = LifetimeDefinition()
    val model = panel.toBeModel(TrackOptions(session), lifetime)
    val labelModel = model.children.single() as BeLabel
    assertEquals("Port", labelModel.text.value)

    label.text = "Host port"
    label.isEnabled = false
    label.toolTipText = "the port on the host"
    assertEquals("Host port", labelModel.text.value)
    assertEquals(false, labelModel.enabled.value)
    assertEquals("the port on the host", labelModel.tooltip.value)

    // once the lifetime ends, or where changes are not tracked, the model keeps what it had
    lifetime.terminate()
    label.text = "Port"
    assertEquals("Host port", labelModel.text.value)
    label.isVisible = false
    val untracked = label.toBeModel(TrackOptions(session, componentChangeTrack = false), LifetimeDefinition())
    label.isVisible = true
    assertEquals(ControlVisibility.Hidden, untracked.visible.value)
  }
}
