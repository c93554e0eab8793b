/*
 * Registers doctest with the CIDR test index under the "doctest" protocol, building each file's
 * test links through CidrDoctestTestUtil.
 */
package com.jetbrains.cidr.execution.testing.doctest

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement

private class CidrDoctestTestIndexContributor: CidrTestIndexContributor() {
    override fun getPrimaryProtocol(): String = "doctest"

    override fun gatherTestLinks(pFile: PsiFile, framework: String): Map<String, CidrTestScopeElement> {
        // The framework argument is not used, so the links depend only on the file.
        return CidrDoctestTestUtil.createTestLinks(pFile)
    }
}
