/*
 * Answers Google Test discovery queries from the IDE by sending RadFindTestParams to the backend
 * unit-test model and converting the replies into scope elements, presence checks or name sets.
 * splitPath decodes a path with CidrGoogleTestLinker into the suites array that
 * findTestScopeElementsSync sends together with a marker test name. The other three query methods
 * first check that the solution has loaded. Until it has, they answer false or an empty set
 * without contacting the backend. The class is open, so subclasses can replace any of these
 * answers.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Function
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import com.jetbrains.cidr.execution.testing.google.CidrGoogleTestLinker
import com.jetbrains.cidr.execution.testing.google.GoogleTestLanguageSupport
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol

open class RadGoogleTestSupport : RadTestLanguageSupport(RadTestFramework.GTest, ":"), GoogleTestLanguageSupport {
    companion object {
        @JvmStatic
        fun splitPath(suitePath: String?): Array<String?>? {
            if (suitePath == null) return null

            // The linker's suite and test decide the array. Suite "A" with test "t" gives ["A",
            // "t"], a test alone gives ["t"], a suite alone gives ["A"], and neither gives null.
            val linker = CidrGoogleTestLinker.create(suitePath)
            return if (linker.test == null) {
                if (linker.suite == null) null else arrayOf(linker.suite)
            } else when (linker.suite) {
                null -> arrayOf(linker.test)
                else -> arrayOf(linker.suite, linker.test)
            }
        }
    }

    // The marker test name tells the backend to treat the suites array as a path
    override fun findTestScopeElementsSync(
        findPath: String,
        configName: String,
        metainfo: String?,
        project: Project,
        scope: GlobalSearchScope,
        generator: Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator>
    ): Collection<CidrTestScopeElement> = project.solution.radUnitTestsModel.findTests.callSomehow(
        RadFindTestParams(
            testFramework = framework,
            suites = splitPath(findPath),
            test = "__CIDR_SuiteAsPath",
            findSuitesInTopLevel = true,
            findTestsInDirectChildSuites = true
        ),
        project.protocol
    )?.firstOrNull()?.let { createTestElement(project, it) } ?: mutableListOf()

    override fun hasTestElement(project: Project, suite: String?, test: String?): Boolean {
        // With neither a suite nor a test there is nothing to look for.
        if (suite == null && test == null) return false
        if (!project.solution.isLoaded.hasTrueValue()) return false

        // A null suite sends no suite filter. Otherwise the filter is a one-element array,
        // including for an empty string.
        val foundTests = project.solution.radUnitTestsModel.findTests.callSomehow(
            RadFindTestParams(
                testFramework = framework,
                suites = suite?.let { arrayOf(it) },
                test = test
            ),
            project.protocol
        )

        // A null reply counts as found, so only an explicit empty list makes this return false.
        if (foundTests == null) return true

        return foundTests.isNotEmpty()
    }

    override fun collectAllSuiteNames(
        project: Project,
        conditionForSuiteName: Condition<String?>?
    ): Set<String?>? {
        // An unloaded solution gives an empty set rather than null, even though the return type
        // allows null.
        if (!project.solution.isLoaded.hasTrueValue()) return hashSetOf()

        val suites = project.solution.radUnitTestsModel.findTests.callWithCancellation(
            RadFindTestParams(
                testFramework = framework,
                findSuitesInTopLevel = true,
                findTestsInDirectChildSuites = false
            )
        )

        val names = hashSetOf<String>()
        for (e in suites) {
            // Each returned element adds only the first entry of its suites array. Elements with a
            // null or empty array are skipped, and the condition, when present, filters what
            // remains.
            e.suites?.firstOrNull()?.let { name ->
                if (conditionForSuiteName == null || conditionForSuiteName.value(name)) {
                    names.add(name)
                }
            }
        }
        return names
    }

    override fun collectTestsInSuite(project: Project, suite: String?): Set<String?> {
        // A null suite or an unloaded solution skips the query and falls through to the empty set
        // at the end.
        if (suite != null && project.solution.isLoaded.hasTrueValue()) {
            val testNames = project.solution.radUnitTestsModel.findTests.callWithCancellation(
                RadFindTestParams(
                    testFramework = framework,
                    suites = arrayOf(suite),
                    findSuitesInTopLevel = false,
                    findTestsInDirectChildSuites = true
                )
            )

            val names = hashSetOf<String>()

            for (e in testNames) {
                // Elements that carry no test name add nothing, and repeated names collapse in the
                // hash set.
                e.test?.let { names.add(it) }
            }

            return names
        }

        return hashSetOf()
    }
}
