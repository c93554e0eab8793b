package com.jetbrains.cidr.cpp.actions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files

class ShowAssemblyTest {
  @Test
  fun theActionCompilesAFileOfTheProjectWithItsOwnSwitchesAndPrintsTheAssembly() {
    val dir = Files.createTempDirectory("asm")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(p C)\nadd_executable(app main.c)\n" +
                                                     "target_compile_options(app PRIVATE -DTWICE=2)\n")
    Files.writeString(dir.resolve("main.c"), "int twice(int x) { return TWICE * x; }\nint main(void) { return twice(1); }\n")
    val project = Host.openProjectWithProcessors(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.c"))
    val buffer = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(buffer, true))
    try {
      Host.performAction("ShowAssembly", project, CommonDataKeys.VIRTUAL_FILE to file)
    }
    finally {
      System.setOut(out)
    }
    assertTrue(buffer.toString(), buffer.toString().contains("-DTWICE=2") && buffer.toString().contains("\ntwice:"))
  }

  @Test
  fun aFileOfAnMsvcCompilerIsNotGivenTheGccSwitches() {
    val dir = Files.createTempDirectory("asmMsvc")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(p C)\nadd_executable(app main.c)\n")
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    val disposable = Disposer.newDisposable()
    val buffer = ByteArrayOutputStream()
    val out = System.out
    try {
      Host.registerExtension(OCCompilerResolver.EP_NAME, OCCompilerResolver { _, _ -> MSVCCompilerKind }, disposable)
      val project = Host.openProjectWithProcessors(dir)
      System.setOut(PrintStream(buffer, true))
      Host.performAction("ShowAssembly", project, CommonDataKeys.VIRTUAL_FILE to LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.c")))
    }
    finally {
      System.setOut(out)
      Disposer.dispose(disposable)
    }
    assertTrue(buffer.toString(), buffer.toString().contains("no assembly translator for MSVC") && !buffer.toString().contains(" -S"))
  }
}
