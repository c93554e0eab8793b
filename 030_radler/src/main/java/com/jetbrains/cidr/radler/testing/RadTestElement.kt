/*
 * Wraps a test PSI element as a CidrTestScopeElement. At construction it builds a
 * framework-specific CIDR element from the element's test model once, and forwards the path, names
 * and pattern to it. The companion's cidrTestPath builds the same kind of element and prefixes its
 * path with the framework's URL schema, giving a URL-style path.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.psi.PsiElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.boost.CidrBoostTestElements
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestElements
import com.jetbrains.cidr.execution.testing.google.CidrGoogleTestElements
import com.jetbrains.cidr.execution.testing.tcatch.CidrCatchTestElements
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework

class RadTestElement(private val radElement: RadTestPsiElement) : CidrTestScopeElement {
    /**
     * This is built eagerly, so constructing a wrapper for a framework outside the four handled
     * ones throws.
     */
    private val myCidrElement: CidrTestScopeElement = createCidrElementForWrapping(radElement.test)

    override fun getId(): String? {
        return null
    }

    override fun getTestPath(): String = myCidrElement.testPath

    override fun isTest(): Boolean = true

    /**
     * Returns the wrapped PSI element itself, not anything from the CIDR element.
     */
    override fun getElement(): PsiElement = radElement

    override fun getConfigurationName(): String? = myCidrElement.configurationName

    override fun getSuiteName(): String? = myCidrElement.suiteName

    override fun getTestName(): String? = myCidrElement.testName

    override fun getPattern(): String = myCidrElement.pattern

    override fun isPatternLike(): Boolean = myCidrElement.isPatternLike

    companion object {
        val RadTestElementModel.cidrTestPath: String
            get() {
                val testPath = createCidrElementForWrapping(this).testPath
                // The result is the framework's schema, then "://", then the CIDR element's path.
                return "${framework.toURLSchema()}://$testPath"
            }

        /**
         * GTest and Doctest use only the first suite. Catch turns the suites into one through
         * catchTagsToSuite. Boost joins them into a suite path. Any other framework throws a
         * RuntimeException.
         */
        private fun createCidrElementForWrapping(t: RadTestElementModel): CidrTestScopeElement {
            return when (t.framework) {
                RadTestFramework.GTest -> CidrGoogleTestElements.createTestScopeElementForSuiteAndTest(t.suites?.firstOrNull(), t.test)
                RadTestFramework.Catch -> CidrCatchTestElements.createTestScopeElement(t.suites.catchTagsToSuite(), t.test)
                RadTestFramework.Boost -> CidrBoostTestElements.createTestScopeElementForSuiteAndTest(RadBoostTestSupport.joinToSuitePath(t.suites), t.test)
                RadTestFramework.Doctest -> CidrDoctestTestElements.createTestScopeElementForSuiteAndTest(t.suites?.firstOrNull(), t.test)
                else -> throw RuntimeException("unhandled test framework")
            }
        }
    }
}
