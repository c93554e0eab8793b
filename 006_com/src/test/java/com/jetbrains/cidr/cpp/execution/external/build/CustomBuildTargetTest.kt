package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.options.Configurable
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.BuildTargets
import stubs.host.Host
import java.awt.Component
import java.awt.Container
import java.awt.EventQueue
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import javax.swing.JTextField

class CustomBuildTargetTest {
  @Test
  fun aCustomTargetAppliedOnItsPageBuildsByRunningItsTool() {
    val project = Host.openProjectWithProcessors(Files.createTempDirectory("custom"))
    val page = Host.records("com.intellij.projectConfigurable").single { it.attr("id") == "CLionExternalBuildTargets" }.instance(project) as Configurable
    EventQueue.invokeAndWait {
      val fields = mutableListOf<JTextField>()
      fun collect(c: Component) { if (c is JTextField) fields += c; (c as? Container)?.components?.forEach(::collect) }
      collect(page.createComponent()!!)
      fields[0].text = "Hello"
      fields[1].text = "/bin/echo"
      fields[2].text = "hello from the tool"
      page.apply()
    }
    val buffer = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(buffer, true))
    try {
      assertTrue(BuildTargets.build(project, "Hello", false))
    }
    finally {
      System.setOut(out)
    }
    assertTrue(buffer.toString(), buffer.toString().contains("hello from the tool"))
  }
}
