package com.intellij.clion.profiling.sanitizers

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel
import com.intellij.cidr.profiling.memory.error.MemoryProfileError
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.io.File
import java.nio.file.Files

class SanitizerOutputConsumerTest {
  private val dir = Files.createTempDirectory("sanitizers")
  private val project = Host.openProject(dir)

  /** Feeds [output] to a consumer on the event thread, as a run's console does, and returns it with the errors it found. */
  private fun consume(output: String): Pair<SanitizerOutputConsumer, List<MemoryProfileError>> {
    val model = MemoryProfileTreeDataModel()
    val consumer = SanitizerOutputConsumer(model, CidrToolEnvironment(), dir.toFile(), project)
    ApplicationManager.getApplication().invokeAndWait {
      output.lines().forEach { consumer.consume(it) }
      consumer.finish()
    }
    return consumer to model.errors
  }

  @Test
  fun addressSanitizerReportBecomesAnErrorWithStacks() {
    Files.createDirectories(dir.resolve("src"))
    Files.writeString(dir.resolve("src/main.c"), "int main() {}\n")
    val (_, errors) = consume("""
      =================================================================
      ==1234==ERROR: AddressSanitizer: heap-buffer-overflow on address 0x602000000014 at pc 0x55d4 bp 0x7ffd sp 0x7ffd
      READ of size 4 at 0x602000000014 thread T0
          #0 0x55d4c3e0a1b4 in main src/main.c:5:10
          #1 0x7f0d in __libc_start_main (/lib/x86_64-linux-gnu/libc.so.6+0x270b3)
      0x602000000014 is located 0 bytes to the right of 4-byte region
      allocated by thread T0 here:
          #0 0x7f0e in malloc (/lib/libasan.so.5+0x10c3bd)
          #1 0x55d4 in main /src/other.c:4:14
      SUMMARY: AddressSanitizer: heap-buffer-overflow /src/main.c:5:10 in main
      """.trimIndent())
    val error = errors.single()
    assertEquals("Heap-buffer-overflow on address 0x602000000014 at pc 0x55d4 bp 0x7ffd sp 0x7ffd", error.caption)
    assertEquals(listOf("READ of size 4 at 0x602000000014 thread T0", "Allocated by thread T0 here:"), error.problemDescriptions.map { it.text })
    val (access, allocation) = error.problemDescriptions.map { it.stack.frames }
    assertEquals(listOf("main", "__libc_start_main"), access.map { it.function })
    assertEquals(File(dir.toFile(), "src/main.c").path, access[0].filePath)
    assertEquals(5, access[0].line)
    assertEquals(10, access[0].column)
    assertTrue(access[0].file != null)
    assertEquals(null, access[1].filePath)
    assertEquals("/lib/x86_64-linux-gnu/libc.so.6+0x270b3", access[1].module)
    assertEquals(listOf("malloc", "main"), allocation.map { it.function })
  }

  @Test
  fun reportsWithoutAnEndLineAndLinesOutsideReports() {
    val (consumer, errors) = consume("""
      plain program output
          #0 0x1 in ignored /x.c:1:1
      /src/u.c:3:5: runtime error: signed integer overflow: 2147483647 + 1 cannot be represented in type 'int'
          #0 0x2 in f /src/u.c:3:5
      ==77==ERROR: LeakSanitizer: detected memory leaks
          #0 0x3 in g /src/l.c:9
      """.trimIndent())
    assertEquals(listOf("Signed integer overflow: 2147483647 + 1 cannot be represented in type 'int'", "Detected memory leaks"),
                 errors.map { it.caption })
    assertEquals(listOf("f"), errors[0].problemDescriptions.single().stack.frames.map { it.function })
    assertEquals(9, errors[1].problemDescriptions.single().stack.frames.single().line)
    assertFalse(consumer.hasFatalError())
  }

  @Test
  fun fatalErrorsAreTold() {
    val (leak, _) = consume("==5==HINT: LeakSanitizer does not work under ptrace (strace, gdb, etc)")
    assertEquals(SanitizerFatalErrorKind.LEAK_SANITIZER_DEBUG_NOT_SUPPORTED, leak.fatalErrorKind)
    val (other, errors) = consume("==6==AddressSanitizer has encountered a fatal error.")
    assertEquals(SanitizerFatalErrorKind.UNKNOWN_FATAL_ERROR, other.fatalErrorKind)
    assertEquals(emptyList<MemoryProfileError>(), errors)
  }
}
