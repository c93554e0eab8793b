package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.CompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkMessage
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.util.CPPPropertiesProvider.Companion.asPropertiesProvider
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class MkProjectModelParserTest {
  private fun parse(vararg lines: String): List<MakefileAnalysisMessage> {
    val dir = Files.createTempDirectory("makeoutput").toRealPath()
    val project = Host.openProject(dir)
    val environment = CPPToolchains.createCPPEnvironment(project, dir.toFile(), null, EnvironmentProblems(), false, null)!!
    val lexer = MkProjectModelLexer(dir, environment, { _, _ -> UnknownCompilerKind }, emptyMap<String, String>().asPropertiesProvider())
    val output = Channel<MakefileAnalysisMessage>(Channel.UNLIMITED)
    runBlocking { MkProjectModelParser(lexer, "/top").parse(this, lines.asSequence(), output) }
    output.close()
    return runBlocking { buildList { for (message in output) add(message) } }
  }

  private fun List<MakefileAnalysisMessage>.commands() =
    filterIsInstance<CompilationCommand>().map { it.directory + ": " + it.args.joinToString(" ") }

  @Test
  fun commandsRunInTheDirectoriesMakeAndCdEnter() {
    val messages = parse(
      "make: Entering directory '/p'",
      "make[1]: Entering directory '/p/lib'",
      "gcc -std=c11 -c a.c -o a.o",
      "make[1]: Leaving directory '/p/lib'",
      "cd sub && gcc -std=c11 -c ../b.c",
      "gcc -std=c11 -c c.c",
      "make: Leaving directory '/p'",
      "gcc -std=c11 -c d.c",
    )
    assertEquals(listOf("/p/lib: gcc -std=c11 -c a.c -o a.o", "/p/sub: gcc -std=c11 -c ../b.c", "/p: gcc -std=c11 -c c.c",
                        "/top: gcc -std=c11 -c d.c"), messages.commands())
  }

  @Test
  fun wrappersAreTakenOffAndOtherCommandsDropped() {
    val messages = parse(
      "env CC=gcc ccache gcc -DA -Iinc -O2 -c a.c",
      "sudo -u root gcc -std=c99 -c b.c",
      "[2/5] gcc -Wall -c c.c",
      "echo gcc -c x.c -o x.o",
      "ar rcs libx.a a.o b.o",
    )
    assertEquals(listOf("/top: gcc -DA -Iinc -O2 -c a.c", "/top: gcc -std=c99 -c b.c", "/top: gcc -Wall -c c.c"), messages.commands())
  }

  @Test
  fun makeErrorsBecomeMessages() {
    val messages = parse("make: *** [Makefile:3: all] Error 1", "make: *** No rule to make target 'x.c', needed by 'x.o'.  Stop.")
    assertEquals(listOf("[Makefile:3: all] Error 1", "No rule to make target 'x.c', needed by 'x.o'.  Stop."),
                 messages.filterIsInstance<MkMessage>().map { it.message })
  }
}
