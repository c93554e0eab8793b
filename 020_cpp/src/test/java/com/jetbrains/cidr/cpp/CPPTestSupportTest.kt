package com.jetbrains.cidr.cpp

import com.jetbrains.cidr.cpp.assertions.assertNotNull
import com.jetbrains.cidr.cpp.assertions.assumeNotNull
import com.jetbrains.cidr.cpp.cmake.CMakeTestVfsRefreshService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.cmake.wrap
import org.junit.Assert.*
import org.junit.Assume.assumeTrue
import org.junit.AssumptionViolatedException
import org.junit.Test
import stubs.host.Host
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

class CPPTestSupportTest {
  @Test
  fun `finds this machine's gcc and reads the cmake version`() {
    assumeTrue(File("/usr/bin/gcc").exists())
    Host.start()
    assertEquals(File("/usr/bin/gcc"), CPPTestCase.getTestGCC())
    val out = ProcessBuilder("cmake", "--version").start().inputStream.bufferedReader().readText()
    val version = CPPTestCase.getTestCMakeParsedVersion()
    assertTrue(out, out.contains("${version.major}.${version.minor}."))
  }

  @Test
  fun `a compiler path set in the system property must exist`() {
    Host.start()
    System.setProperty("oc.test.compiler.path.gcc", "/no/such/dir/gcc")
    try {
      val error = assertThrows(AssertionError::class.java) { CPPTestCase.getTestGCC() }
      assertTrue(error.message!!.contains("/no/such/dir/gcc"))
    }
    finally {
      System.clearProperty("oc.test.compiler.path.gcc")
    }
  }

  @Test
  fun `assertions fail or skip on null and hand back the value`() {
    val error = assertThrows(AssertionError::class.java) { (null as String?).assertNotNull("the toolchain") }
    assertTrue(error.message!!.contains("the toolchain"))
    assertThrows(AssumptionViolatedException::class.java) { (null as String?).assumeNotNull("no compiler") }
    assertEquals("gcc", "gcc".assumeNotNull())
  }

  @Test
  fun `waits until the refresh after generation is reported`() {
    val project = Host.openProject(Files.createTempDirectory("cpp-vfs"))
    val publisher = project.messageBus.syncPublisher(CMakeWorkspaceListener.TOPIC)
    val service = CMakeTestVfsRefreshService.getInstance(project)
    publisher.filesWillBeRefreshedAfterGeneration(emptyList())
    service.waitForVfsRefresh() // nothing pending: returns at once

    publisher.filesWillBeRefreshedAfterGeneration(listOf(File("CMakeLists.txt")))
    val refreshed = AtomicBoolean(false)
    val refresher = Thread { Thread.sleep(300); refreshed.set(true); publisher.filesRefreshedAfterGeneration() }
    val start = System.nanoTime()
    refresher.start()
    service.waitForVfsRefresh()
    assertTrue(refreshed.get())
    assertTrue(System.nanoTime() - start < 5_000_000_000L)
    refresher.join()
  }

  @Test
  fun `wrap runs blocking code and hands back its result or error`() {
    assertEquals(42 as Any, wrap(Callable { 6 * 7 }))
    assertThrows(IllegalStateException::class.java) { wrap(Callable<Int> { throw IllegalStateException("x") }) }
  }
}
