package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.findStarter
import com.jetbrains.rdserver.links.JoinLinkService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.net.Socket
import java.nio.file.Files

class UnattendedHostStarterTest {
  private val starter = findStarter("unattendedHost")!!

  private fun run(vararg args: String) = runBlocking { starter.processExternalCommandLine(listOf("unattendedHost", *args), null) }

  @Test
  fun externalCommandLineListensOpensTheProjectAndMakesJoinLinks() {
    val dir = Files.createTempDirectory("unattended").toRealPath()
    val devConfig = dir.resolve("dev.yaml").toString()
    val result = run(dir.toString(), devConfig)

    assertEquals(0, result.exitCode)
    val manager = UnattendedHostManager.getInstance()
    assertTrue(manager.isUnattendedMode())
    val port = manager.remoteDevDirectLink()!!.substringAfterLast(':').toInt()
    Socket("localhost", port).close()
    val project = Host.openProjects().single { it.basePath == dir.toString() }
    assertEquals(devConfig, project.getUserData(UnattendedHostManager.UNATTENDED_HOST_PROJECT_LINK_KEY))
    val links = JoinLinkService.instance.linksHolder()
    for (link in listOf(links.httpLink, links.gatewayLink)) {
      assertNotNull(link)
      assertTrue(link, link!!.contains("projectPath=" + dir.toString().replace("/", "%2F")))
      assertTrue(link, link.contains("port=22"))
    }
  }

  @Test
  fun withoutAProjectNothingOpensAndAnUnknownOptionIsAnError() {
    val opened = Host.openProjects().size
    assertEquals(0, run().exitCode)
    assertEquals(opened, Host.openProjects().size)
    assertNotNull(UnattendedHostManager.getInstance().remoteDevDirectLink())

    assertNotEquals(0, run("--no-such-option").exitCode)
  }
}
