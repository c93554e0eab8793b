/*
 * Answers Boost test lookups by sending RadFindTestParams queries through the solution's
 * radUnitTestsModel.findTests call and turning the replies into test scope elements, suite paths
 * or test names. Suite paths arrive as strings and are split into suite arrays by the companion
 * helpers before each query. When results come back, their suite arrays are joined into path
 * strings again with joinToSuitePath. The callSomehow and callSynchronously calls can yield null,
 * and each caller maps that to a fallback value. collectTestsInSuite must run on the dispatch
 * thread.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Function
import com.intellij.util.application
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import com.jetbrains.cidr.execution.testing.boost.BoostTestLanguageSupport
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol

open class RadBoostTestSupport :
  RadTestLanguageSupport(
    testFramework = RadTestFramework.Boost,
    suitePathSeparator = ":"
  ), BoostTestLanguageSupport {

  override fun findTestScopeElementsSync(
    locationPath: String,
    configName: String,
    metainfo: String?,
    project: Project,
    scope: GlobalSearchScope,
    generator: Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator>
  ): Collection<CidrTestScopeElement> {
    // Only the first match is turned into an element, so if several tests answer the query the
    // rest are ignored. No match, or a null reply, gives an empty mutable list.
    return project.solution.radUnitTestsModel.findTests
      .callSomehow(
        p1 = RadFindTestParams(
          framework = framework,
          path_suites = normalizePath(locationPath),
          test = "__CIDR_SuiteAsPath",
          requireOneTestContainer = true,
          needBodyLocation = true
        ),
        protocol = project.protocol,
      )
      ?.firstOrNull()
      ?.let { createTestElement(project, it) }
    ?: mutableListOf()
  }

  override fun hasTestElement(project: Project, suitePath: String?, test: String?): Boolean {
    // With neither a suite nor a test there is nothing to look up, so the answer is false and no
    // remote call is made.
    if (suitePath == null && test == null) return false
    // While the solution is not reported as loaded, tests count as absent rather than being
    // queried.
    if (!project.solution.isLoaded.hasTrueValue) return false
    // A null reply counts as present (true). Only a reply that is an empty list gives false.
    return project.solution.radUnitTestsModel.findTests
      .callSomehow(
        p1 = RadFindTestParams(
          framework = framework,
          path_suites = splitSuites(suitePath),
          test = test,
        ),
        protocol = project.protocol,
      )
      ?.isNotEmpty()
    ?: true
  }

  override fun collectAllSuiteNames(project: Project, conditionForSuiteName: Condition<String>?): Set<String>? {
    // Each result's suite array is joined back into one path string, and results whose suites are
    // null are dropped. When a condition is given, only joined paths it accepts are kept.
    return project.solution.radUnitTestsModel.findTests
      .callWithCancellation(
        p1 = RadFindTestParams(
          framework = framework,
          requireOneTestContainer = true,
          needBodyLocation = false
        ),
      )
      .mapNotNullTo(HashSet()) { joinToSuitePath(it.suites)?.takeIf { conditionForSuiteName == null || conditionForSuiteName.value(it) } }
  }

  override fun collectTestsInSuite(project: Project, suitePath: String?): Set<String> {
    // The blocking callSynchronously call below is allowed only from the dispatch thread, and this
    // line checks that.
    application.assertIsDispatchThread()
    // A null suite path yields an empty set without querying.
    if (suitePath == null) return hashSetOf()
    // Results without a test name are skipped, and a null reply gives an empty set.
    return project.solution.radUnitTestsModel.findTests
      .callSynchronously(
        p1 = RadFindTestParams(
          framework = framework,
          path_suites = splitSuites(suitePath),
          requireOneTestContainer = false,
          needBodyLocation = true
        ),
        protocol = project.protocol,
      )
      ?.mapNotNullTo(HashSet()) { it.test }
    ?: hashSetOf()
  }

  companion object {
    @JvmStatic
    fun normalizePath(locationPath: String): Array<out String>? {
      // A trailing "<>" is cut off before splitting. For example, "Suite<>" has length 7, so
      // substring(0, 5) gives "Suite".
      if (locationPath.endsWith("<>"))
        return splitSuites(locationPath.substring(0, locationPath.length - 2))
      return splitSuites(locationPath)
    }

    @JvmStatic
    fun splitSuites(suitePath: String?): Array<out String>? {
      // Null maps to null, so callers can pass the result straight into path_suites.
      if (suitePath == null) return null
      return CidrTestScopeElementImpl.splitPath(suitePath).toTypedArray()
    }

    @JvmStatic
    fun joinToSuitePath(suites: Array<String>?): String? {
      if (suites == null) return null
      return CidrTestScopeElementImpl.createPathFromParts(*suites)
    }
  }
}
