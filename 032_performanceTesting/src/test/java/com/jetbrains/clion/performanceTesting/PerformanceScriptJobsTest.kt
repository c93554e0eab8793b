package com.jetbrains.clion.performanceTesting

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.execution.testing.CidrHighlighterNotifierService
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.tools.ide.performanceTesting.commands.CommandChain
import com.jetbrains.clion.performanceTesting.commands.chain.clionDummy
import com.jetbrains.clion.performanceTesting.commands.chain.clionSetSystemProperty
import com.jetbrains.clion.performanceTesting.commands.chain.clionWaitAllTasksFinished
import com.jetbrains.clion.performanceTesting.commands.chain.clionWaitFirstTestGutterActionCommand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class PerformanceScriptJobsTest {
  private val dir = Files.createTempDirectory("perfScript")
  private val project = Host.openProject(dir)
  private val actionIds = ArrayList<String>()

  init {
    System.setProperty("clion.write.script.report", "true")
  }

  @After
  fun tearDown() {
    actionIds.forEach { ActionManager.getInstance().unregisterAction(it) }
  }

  /** The report's command lines: each command with its error, or null. */
  private fun report(): List<Pair<String, String?>> {
    val file = dir.resolve(CLionScriptRunner.REPORT_FILE_NAME)
    if (!Files.exists(file)) return emptyList()
    val line = Regex("(.*) -> \\d+ms(?: with error \\{(.*)})?")
    return Files.readAllLines(file).mapNotNull { line.matchEntire(it) }.map { it.groupValues[1] to it.groups[2]?.value }
  }

  private fun run(script: String): List<Pair<String, String?>> {
    CLionScriptRunner.runScript(project, script, dir.toFile())
    return report()
  }

  private fun register(id: String, perform: (AnActionEvent) -> Unit) {
    ActionManager.getInstance().registerAction(id, object : AnAction() {
      override fun actionPerformed(e: AnActionEvent) = perform(e)
    })
    actionIds += id
  }

  /** An action that starts a background task of [millis] ms on a pooled thread; [finished] is set when it ends. */
  private fun registerBackgroundTaskAction(id: String, millis: Long, finished: AtomicBoolean) = register(id) {
    val started = CountDownLatch(1)
    ApplicationManager.getApplication().executeOnPooledThread {
      ProgressManager.getInstance().run(object : Task.Backgroundable(project, "background work") {
        override fun run(indicator: ProgressIndicator) {
          started.countDown()
          Thread.sleep(millis)
          finished.set(true)
        }
      })
    }
    started.await()
  }

  @Test
  fun autorunScriptRunsItsCommandsInOrderOnProjectOpen() {
    Files.writeString(dir.resolve(CLionScriptRunner.SCRIPT_FILE_NAME),
                      "%CLionSetSystemProperty perf.test.value 42\n%CLionDummyCommand\n%CLionSetLoggerLevel perf.test.category DEBUG\n")
    Host.runStartupActivities(project)
    assertEquals(emptyList<Any>(), report())

    System.setProperty("clion.enable.script.autorun", "true")
    try {
      Host.runStartupActivities(project)
    }
    finally {
      System.clearProperty("clion.enable.script.autorun")
    }
    assertEquals(listOf("%CLionSetSystemProperty perf.test.value 42" to null, "%CLionDummyCommand" to null,
                        "%CLionSetLoggerLevel perf.test.category DEBUG" to null), report())
    assertEquals("42", System.getProperty("perf.test.value"))
    assertTrue(Logger.getInstance("perf.test.category").isDebugEnabled)
    assertTrue(Files.readString(dir.resolve(CLionScriptRunner.REPORT_FILE_NAME)).contains("Project: ${project.basePath}"))
  }

  @Test
  fun startActionCompletesAtTheCaretOfTheEditorTypedIn() {
    Files.writeString(dir.resolve("a.cpp"), "int main() {}\n")
    Typing.typeInFile(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!, 12, "re")
    val buffer = java.io.ByteArrayOutputStream()
    val out = System.out
    System.setOut(java.io.PrintStream(buffer, true))
    try { Host.performAction("CLionStartPerfTest", project) } finally { System.setOut(out) }
    assertEquals(listOf("%doComplete" to null), report())
    assertTrue(buffer.toString(), buffer.toString().contains("[host] completion in a.cpp at 14:"))
  }

  @Test
  fun environmentCommandsFailOnMissingArguments() {
    val lines = run("%CLionSetLoggerLevel perf.test.other NOISY\n")
    assertTrue(lines.single().second!!.contains("NOISY"))
    assertFalse(Logger.getInstance("perf.test.other").isDebugEnabled)
    assertTrue(run("%CLionSetSystemProperty perf.test.lonely\n").single().second != null)
    assertNull(System.getProperty("perf.test.lonely"))
  }

  @Test
  fun syncActionWaitsForTheBackgroundTaskItStarted() {
    val finished = AtomicBoolean()
    registerBackgroundTaskAction("PerfTest.Sync", 700, finished)
    assertEquals(listOf("%syncAction PerfTest.Sync" to null), run("%syncAction PerfTest.Sync\n"))
    assertTrue(finished.get())
  }

  @Test
  fun waitAllTasksFinishedWaitsForOtherTasks() {
    val finished = AtomicBoolean()
    registerBackgroundTaskAction("PerfTest.Background", 700, finished)
    assertEquals(listOf("%action PerfTest.Background" to null, "%waitAllTasksFinished" to null),
                 run("%action PerfTest.Background\n%waitAllTasksFinished\n"))
    assertTrue(finished.get())
  }

  @Test
  fun waitFirstTestGutterMovesTheCaretToTheRequiredMarker() {
    Files.writeString(dir.resolve("a.cpp"), "#include <gtest/gtest.h>\n\nTEST(A, B) {}\nTEST(A, C) {}\n")
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp"))!!
    val editors = FileEditorManager.getInstance(project)
    // The C/C++ highlighting's part: it reports a marker on each TEST line once the file is open.
    ApplicationManager.getApplication().executeOnPooledThread {
      while (!editors.isFileOpen(file)) Thread.sleep(10)
      for (offset in listOf(26, 40)) CidrHighlighterNotifierService.getInstance(project).fireLineMarkCreated("test://A", TextRange(offset, offset + 4))
    }
    assertEquals(listOf("%waitFirstTestGutter a.cpp 4" to null), run("%waitFirstTestGutter a.cpp 4\n"))
    assertEquals(40, editors.selectedTextEditor!!.caretModel.offset)
  }

  @Test
  fun waitFirstTestGutterFailsOnAMissingFile() {
    val (command, error) = run("%waitFirstTestGutter missing.cpp 3\n").single()
    assertEquals("%waitFirstTestGutter missing.cpp 3", command)
    assertTrue(error!!.contains("missing.cpp"))
  }

  @Test
  fun goToDeclarationEndsWhenHighlightingRestarts() {
    assertTrue(run("%clionGotoDeclaration\n").single().second!!.contains("GotoDeclaration"))
    var performed = false
    register("GotoDeclaration") {
      performed = true
      DaemonCodeAnalyzer.getInstance(project).restart()
    }
    assertEquals(listOf("%clionGotoDeclaration" to null), run("%clionGotoDeclaration\n"))
    assertTrue(performed)
  }

  @Test
  fun commandChainBuildsAPlayableScript() {
    val chain = CommandChain().clionSetSystemProperty("perf.chain.value", "on").clionDummy().clionWaitAllTasksFinished()
    assertEquals(listOf("%CLionSetSystemProperty perf.chain.value on" to null, "%CLionDummyCommand" to null, "%waitAllTasksFinished" to null),
                 run(chain.joinToString("\n")))
    assertEquals("on", System.getProperty("perf.chain.value"))
    assertEquals(listOf("%waitFirstTestGutter a.cpp", "%waitFirstTestGutter a.cpp 3"),
                 CommandChain().clionWaitFirstTestGutterActionCommand("a.cpp").clionWaitFirstTestGutterActionCommand("a.cpp", 3).toList())
  }
}
