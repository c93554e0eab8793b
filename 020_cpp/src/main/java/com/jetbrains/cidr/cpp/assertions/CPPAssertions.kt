/*
 * Test helpers that fail a test on a null value, skip a test on a null value, or skip it unless
 * the test CMake matches the newest supported version.
 */
@file:JvmName("CPPAssertions")

package com.jetbrains.cidr.cpp.assertions

import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.CPPTestCase
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import org.assertj.core.api.Assertions.assertThat
import org.junit.Assume.assumeTrue
import org.junit.AssumptionViolatedException

fun <T : Any?> T?.assertNotNull(description: String? = null): T {
  // The description is attached only when one is given, and the assertion throws on null before
  // the `!!` below could.
  assertThat(this).run { if (description != null) describedAs(description) else this }.isNotNull()
  return this!!
}

internal fun <T : Any?> T?.assumeNotNull(messageIfNull: String? = null): T {
  // Throwing AssumptionViolatedException makes JUnit mark the test as skipped rather than failed,
  // and a null message is allowed.
  if (this == null) {
    throw AssumptionViolatedException(messageIfNull)
  }
  return this
}

@RequiresBackgroundThread
fun assumeLatestCMake() {
  val version = CPPTestCase.getTestCMakeParsedVersion()
  // The test is skipped unless the `is` check on MAX_VERSION accepts the parsed major and minor
  // numbers.
  assumeTrue(CMakeExecutableTool.MAX_VERSION.`is`(version.major, version.minor))
}
