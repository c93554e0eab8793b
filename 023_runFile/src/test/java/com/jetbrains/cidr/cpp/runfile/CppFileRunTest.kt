package com.jetbrains.cidr.cpp.runfile

import com.intellij.cidr.profiling.valgrind.ValgrindDisabler
import com.intellij.execution.RunManager
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.profiler.clion.CLionProfilerDisabler
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.ui.widget.Status
import com.jetbrains.cidr.project.ui.widget.WidgetStatusProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.ProjectFixes
import stubs.host.RunConfigurations
import stubs.host.psi.LanguageSupport
import java.nio.file.Files
import java.nio.file.Path

class CppFileRunTest {
  private fun open(vararg files: Pair<String, String>): Project {
    val dir = Files.createTempDirectory("runfile").toRealPath()
    for ((name, text) in files) Files.writeString(dir.resolve(name), text)
    return Host.openProjectWithProcessors(dir)
  }

  @Test
  fun aFileWithMainIsCompiledAndRun() {
    val project = open("hello.cpp" to "#include <iostream>\nint main() { std::cout << \"hello \" << 6 * 7 << std::endl; }\n")
    val configuration = RunConfigurations.create(project, "CppFileRunConfiguration", "hello.cpp", null)!!
    assertEquals("hello.cpp", configuration.name)
    val result = RunConfigurations.run(configuration)
    assertEquals(0, result.exitCode)
    assertEquals("hello 42\n", result.output)
  }

  @Test
  fun aFileWithoutMainGetsNoConfiguration() {
    val project = open("util.cpp" to "// main() is only named here\nint twice(int x) { return 2 * x; }\n")
    assertNull(RunConfigurations.create(project, "CppFileRunConfiguration", "util.cpp", null))
  }

  @Test
  fun aFileThatDoesNotCompileIsNotRun() {
    val project = open("broken.c" to "int main(void) { return missing; }\n")
    val result = RunConfigurations.run(RunConfigurations.create(project, "CppFileRunConfiguration", "broken.c", null)!!)
    assertEquals(-1, result.exitCode)
    assertTrue(Files.notExists(Path.of(project.basePath!!, "broken")))
  }

  @Test
  fun aFileIsBuiltWithACompilerThatIsNotRecognised() {
    val project = open("seven.cpp" to "int main() { return 7; }\n", "mycc" to "#!/bin/sh\nexec c++ \"$@\"\n")
    Path.of(project.basePath!!, "mycc").toFile().setExecutable(true)
    System.setProperty(CppFileBuildConfiguration.OVERRIDE_COMPILER_REGISTRY_KEY, "${project.basePath}/mycc")
    try {
      assertEquals(7, RunConfigurations.run(RunConfigurations.create(project, "CppFileRunConfiguration", "seven.cpp", null)!!).exitCode)
    }
    finally {
      System.clearProperty(CppFileBuildConfiguration.OVERRIDE_COMPILER_REGISTRY_KEY)
    }
  }

  private fun psiFile(project: Project, name: String) =
    PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.basePath!!, name))!!)!!

  @Test
  fun aLooseFileWithMainIsOfferedAConfigurationWhichPutsItInTheModel() {
    val project = open("main.cpp" to "int main() { return 0; }\n", "lib.cpp" to "int f() { return 0; }\n")
    val file = psiFile(project, "main.cpp")
    ProjectFixes.performFirst(project, psiFile(project, "lib.cpp").virtualFile)
    assertNull(RunManager.getInstance(project).selectedConfiguration)
    ProjectFixes.performFirst(project, file.virtualFile)
    assertEquals("main.cpp", RunManager.getInstance(project).selectedConfiguration!!.name)

    val workspace = OCWorkspace.getInstance(project)
    val deadline = System.currentTimeMillis() + 20_000
    while (workspace.getConfigurations("SINGLE_FILE").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    val status = runBlocking {
      Host.extensions<Any>("cidr.widgetStatusProvider", project).filterIsInstance<WidgetStatusProvider>()
        .firstNotNullOf { it.computeWidgetStatus(project, file.virtualFile) }
    }
    assertEquals(Status.OK, status.status)
  }

  @Test
  fun onlyTheMainOfAFileWithATargetGetsTheRunMark() {
    val project = open("a.cpp" to "namespace n { int main() { return 1; } }\nint main() { return 0; }\n", "b.cpp" to "int main() { }\n")
    RunConfigurations.create(project, "CppFileRunConfiguration", "a.cpp", null)!!
    runBlocking { project.getService(CppFileWorkspaceProcessor::class.java).awaitProcessing() }
    val marker = Host.extensions<RunLineMarkerContributor>("com.intellij.runLineMarkerContributor", project)
      .single { it.javaClass.simpleName == "CppFileRunLineMarkerProvider" }
    assertEquals(listOf(1 to "namespace n { int main() { return 1; } }"), LanguageSupport.runMarkers(psiFile(project, "a.cpp")))
    assertNull(marker.getInfo(psiFile(project, "b.cpp")))
    val detector = CppFileEntryPointDetector.getInstance()!!
    val a = psiFile(project, "a.cpp")
    assertFalse(detector.isMainOrIsInMain(a.findElementAt(a.text.indexOf("return 1"))))
    assertTrue(detector.isMainOrIsInMain(a.findElementAt(a.text.indexOf("return 0"))))
  }

  @Test
  fun profilerAndValgrindAreOffForSingleFileConfigurations() {
    val project = open("p.cpp" to "int main() { }\n")
    val configuration = RunConfigurations.create(project, "CppFileRunConfiguration", "p.cpp", null)!!
    assertTrue(CLionProfilerDisabler.EP_NAME.extensionList.any { it.disableCLionProfilerFor(configuration as CppFileRunConfiguration) })
    assertTrue(ValgrindDisabler.EP_NAME.extensionList.any { it.disableValgrindFor(configuration as CppFileRunConfiguration) })
  }
}
