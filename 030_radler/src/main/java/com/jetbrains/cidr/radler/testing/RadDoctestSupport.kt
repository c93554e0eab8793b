/*
 * Answers doctest discovery queries from the IDE by sending RadFindTestParams requests to the
 * backend unit-test model over the project protocol, then turning the replies into scope elements,
 * presence checks or name sets. Every request uses the framework given to the base class. A suites
 * array and an optional test name narrow each search. toSuiteArray turns a missing or empty suite
 * into no suite filter. Replies arrive through three helpers: callSomehow, whose result may be
 * null, callWithCancellation, and callSynchronously, which is only allowed on the dispatch thread
 * here.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Function
import com.intellij.util.application
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestLinker
import com.jetbrains.cidr.execution.testing.doctest.DoctestTestLanguageSupport
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol

internal class RadDoctestSupport : RadTestLanguageSupport(RadTestFramework.Doctest, ","), DoctestTestLanguageSupport {
    companion object {
        @JvmStatic
        private fun toSuiteArray(suiteOrNothing: String?): Array<String>? = when {
            // Null and "" both map to null, so an empty name never becomes a one-element filter.
            // For example, toSuiteArray("") is null and toSuiteArray("math") is ["math"].
            suiteOrNothing.isNullOrEmpty() -> null
            else -> arrayOf(suiteOrNothing)
        }
    }

    override fun findTestScopeElementsSync(
        findPath: String,
        configName: String,
        metainfo: String?,
        project: Project,
        scope: GlobalSearchScope,
        generator: Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator>
    ): Collection<CidrTestScopeElement> {
        // The linker splits the configured path into unescaped parts. Only one part (a suite) or
        // two parts (a suite and a test) lead to a search; any other count gives an empty result.
        val unescapedPathParts = CidrDoctestTestLinker.create(findPath).unescapedPathParts

        val suiteToFind: String?
        val testToFind: String?

        when (unescapedPathParts.size) {
            1 -> {
                // A single empty part means no suite was named, so no request is sent.
                if (unescapedPathParts[0].isEmpty()) return mutableListOf()
                suiteToFind = unescapedPathParts[0]
                testToFind = null
            }
            2 -> {
                suiteToFind = unescapedPathParts[0]
                testToFind = unescapedPathParts[1]
            }
            else -> return mutableListOf()
        }

        // Only the first element of the reply becomes scope elements. A null reply or an empty
        // list gives an empty mutable list.
        return project.solution.radUnitTestsModel.findTests.callSomehow(
            RadFindTestParams(
                testFramework = framework,
                suites = toSuiteArray(suiteToFind),
                test = testToFind,
                findSuitesInTopLevel = true,
                findTestsInDirectChildSuites = true
            ),
            project.protocol
        )?.firstOrNull()?.let { createTestElement(project, it) } ?: mutableListOf()
    }

    override fun hasTestElement(project: Project, suiteOrNothing: String?, test: String?): Boolean {
        if (suiteOrNothing == null && test == null) return false
        // Before the solution has loaded, the answer is false without asking the backend.
        if (!project.solution.isLoaded.hasTrueValue()) return false

        val foundTests = project.solution.radUnitTestsModel.findTests.callSomehow(
            RadFindTestParams(
                testFramework = framework,
                suites = toSuiteArray(suiteOrNothing),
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
    ): Set<String?> {
        // The backend answers this marker with a single element that carries all suite names
        val suitesContainerEntities = project.solution.radUnitTestsModel.findTests.callWithCancellation(
            RadFindTestParams(
                testFramework = framework,
                test = "__CIDR_AllSuitesInFirstElement",
                findSuitesInTopLevel = true,
                findTestsInDirectChildSuites = false
            )
        )
        // When assertions are disabled, singleOrNull still yields null for zero or several
        // elements. In that case the method returns an empty set.
        assert(suitesContainerEntities.size == 1)
        val suitesContainerEntity: RadTestElementModel? = suitesContainerEntities.singleOrNull()

        val names = hashSetOf<String>()
        suitesContainerEntity?.suites?.forEach() {
            // A name is kept when there is no condition or the condition accepts it. Repeated
            // names collapse in the hash set.
            if (conditionForSuiteName == null || conditionForSuiteName.value(it)) names.add(it)
        }
        return names
    }

    override fun collectTestsInSuite(project: Project, suiteOrNothing: String?): Set<String?> {
        // callSynchronously below is only reached on the dispatch thread; any other thread fails
        // this assertion.
        application.assertIsDispatchThread()
        // A null suiteOrNothing or an empty one sends no suite filter. A null reply returns an
        // empty set.
        val testNames = project.solution.radUnitTestsModel.findTests.callSynchronously(
            RadFindTestParams(
                testFramework = framework,
                suites = toSuiteArray(suiteOrNothing),
                findSuitesInTopLevel = false,
                findTestsInDirectChildSuites = true
            ),
            project.protocol
        ) ?: return hashSetOf()

        val names = hashSetOf<String>()
        for (e in testNames) {
            // Elements that carry no test name add nothing.
            e.test?.let { names.add(it) }
        }
        return names
    }
}
