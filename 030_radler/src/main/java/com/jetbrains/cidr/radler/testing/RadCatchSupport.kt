/*
 * Answers Catch test lookups by querying radUnitTestsModel.findTests with RadFindTestParams, where
 * Catch tags are sent in the suite position. toSuiteArray splits tag strings into a sorted array
 * before they are sent, so the same tags written in another order produce the same query.
 * File-level scopes are built locally from the file name without any remote call. A null reply
 * falls back to an empty collection, or to true in hasTestElement.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Function
import com.intellij.util.application
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import com.jetbrains.cidr.execution.testing.tcatch.CatchTestLanguageSupport
import com.jetbrains.cidr.execution.testing.tcatch.CidrCatchTestUtil
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol

class RadCatchSupport :
  RadTestLanguageSupport(
    testFramework = RadTestFramework.Catch,
    suitePathSeparator = ",",
  ), CatchTestLanguageSupport {

  override fun createAllFileTests(file: PsiFile): CidrTestScopeElement {
    // The file scope pattern is the file name without its extension, wrapped as a tag. For
    // example, foo_test.cpp gives "[#foo_test]".
    return CidrTestScopeElementImpl.createTestScopeElementForFile(file) { "[#${file.virtualFile.nameWithoutExtension}]" }
  }

  override fun findTestScopeElementsSync(findPath: String, configName: String, metainfo: String?, project: Project, scope: GlobalSearchScope, generator: Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator>): Collection<CidrTestScopeElement> {
    // The whole find path is sent as the test name with no suites. Only the first match becomes an
    // element, and no match gives an empty list.
    return project.solution.radUnitTestsModel.findTests
      .callSomehow(
        p1 = RadFindTestParams(
          framework = framework,
          path_suites = null,
          test = findPath,
          requireOneTestContainer = true,
          needBodyLocation = true
        ),
        protocol = project.protocol,
      )
      ?.firstOrNull()
      ?.let { createTestElement(project, it) }
    ?: mutableListOf()
  }

  override fun hasTestElement(project: Project, tags: String?, test: String?): Boolean {
    // With neither tags nor a test there is nothing to look up, so the answer is false without a
    // call.
    if (tags == null && test == null) return false
    if (!project.solution.isLoaded.hasTrueValue) return false
    // A null reply is treated as present (true). Only an empty result list gives false.
    return project.solution.radUnitTestsModel.findTests
      .callSomehow(
        p1 = RadFindTestParams(
          framework = framework,
          path_suites = toSuiteArray(tags),
          test = test
        ),
        protocol = project.protocol,
      )
      ?.isNotEmpty()
    ?: true
  }

  override fun collectAllSuiteNames(project: Project, conditionForSuiteName: Condition<String>?): Set<String> {
    // The reply is expected to hold exactly one entry whose suites array lists every suite name.
    // Any other count yields an empty set through singleOrNull. The assertion only fires when
    // assertions are enabled.
    return project.solution.radUnitTestsModel.findTests
      .callWithCancellation(
        p1 = RadFindTestParams(
          framework = framework,
          test = "__CIDR_AllSuitesInFirstElement",
          requireOneTestContainer = true,
          needBodyLocation = false
        ),
      )
      .also { assert(it.size == 1) }
      .singleOrNull()
      ?.suites
      ?.filterTo(HashSet()) { conditionForSuiteName == null || conditionForSuiteName.value(it) }
    ?: hashSetOf()
  }

  override fun collectTestsInSuite(project: Project, tags: String?): Set<String> {
    // The synchronous call below must come from the dispatch thread. Null tags are sent on as null
    // suites rather than short-circuiting.
    application.assertIsDispatchThread()
    return project.solution.radUnitTestsModel.findTests
      .callSynchronously(
        p1 = RadFindTestParams(
          framework = framework,
          path_suites = toSuiteArray(tags),
          requireOneTestContainer = false,
          needBodyLocation = true
        ),
        protocol = project.protocol,
      )
      ?.mapNotNullTo(HashSet()) { it.test }
    ?: hashSetOf()
  }

  private fun toSuiteArray(tags: String?): Array<out String>? {
    if (tags == null) return null
    // Sorting makes the array independent of tag order, so "[b][a]" and "[a][b]" give the same
    // array if splitTags returns the same tags for both.
    return CidrCatchTestUtil.splitTags(tags).sorted().toTypedArray()
  }
}
