package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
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
    val project = applied("Hello", "/bin/echo", "hello from the tool")
    var savedOnUiThread = false
    project.messageBus.connect().subscribe(FileDocumentManagerListener.TOPIC, object : FileDocumentManagerListener {
      override fun beforeAllDocumentsSaving() { savedOnUiThread = EventQueue.isDispatchThread() }
    })
    val output = output { assertTrue(BuildTargets.build(project, "Hello", false)) }
    assertTrue(output, output.contains("hello from the tool"))
    assertTrue("the tool was started off the UI thread", savedOnUiThread)
  }

  @Test
  fun cleaningACustomTargetRunsItsCleanTool() {
    val project = applied("Tgt", "/bin/echo", "built-by-tool", "/bin/echo", "cleaned-by-tool")
    val output = output { assertTrue(BuildTargets.build(project, "Tgt", true)) }
    assertTrue(output, output.contains("cleaned-by-tool"))
  }

  /** A project with a custom target applied on its page, [texts] typed into the page's text fields in order. */
  private fun applied(vararg texts: String): Project {
    val project = Host.openProjectWithProcessors(Files.createTempDirectory("custom"))
    val page = Host.records("com.intellij.projectConfigurable").single { it.attr("id") == "CLionExternalBuildTargets" }.instance(project) as Configurable
    EventQueue.invokeAndWait {
      val fields = mutableListOf<JTextField>()
      fun collect(c: Component) { if (c is JTextField) fields += c; (c as? Container)?.components?.forEach(::collect) }
      collect(page.createComponent()!!)
      texts.forEachIndexed { i, text -> fields[i].text = text }
      page.apply()
    }
    return project
  }

  private fun output(block: () -> Unit): String {
    val buffer = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(buffer, true))
    try {
      block()
    }
    finally {
      System.setOut(out)
    }
    return buffer.toString()
  }
}
