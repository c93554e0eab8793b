package com.jetbrains.cidr.cpp.project.command

import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.io.File
import java.nio.file.Files

class CompilationCommandParserTest {
  init {
    Host.start()
  }

  private val dir = Files.createTempDirectory("compdb").toFile().also { File(it, "main.c").writeText("int main() {}\n") }
  private val parser = CPPCompilationCommandParser(
    CPPToolchains.createCPPEnvironment(null, CPPToolchains.getInstance().defaultToolchain!!, EnvironmentProblems(), false))

  @Test
  fun commandIsSplitAndItsCompilerFound() {
    val result = parser.parse(CPPCompilationCommand(dir.path, "main.c", "gcc -DNAME=\"a b\" -I inc -c main.c", emptyList()))
    val command = (result as CPPCommandParserResult.SuccessCommandObject).commandObject
    assertEquals(File(dir, "main.c").canonicalFile, command.file.canonicalFile)
    assertTrue(command.compilerExecutable.path, command.compilerExecutable.canExecute() && command.compilerExecutable.name == "gcc")
    assertEquals(listOf("-DNAME=a b", "-I", "inc", "-c", "main.c"), command.arguments)
  }

  @Test
  fun badEntriesGiveTheirFailure() {
    assertTrue(parser.parse(CPPCompilationCommand(dir.path, "gone.c", "gcc -c gone.c", emptyList())) is FileDoesNotExist)
    assertTrue(parser.parse(CPPCompilationCommand(dir.path, "main.c", null, listOf("no-such-cc", "main.c"))) is CantFindCompilerExecutable)
    assertTrue(parser.parse(CPPCompilationCommand("", "main.c", "gcc main.c", emptyList())) is IncorrectDirectory)
  }
}
