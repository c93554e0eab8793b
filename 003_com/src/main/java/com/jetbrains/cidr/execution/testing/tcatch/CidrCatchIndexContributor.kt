/*
 * Adds Catch tests to the test index under the "catch" protocol, and hands the building of each
 * file's test links to CidrCatchTestLinks.
 */
package com.jetbrains.cidr.execution.testing.tcatch

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement

private class CidrCatchIndexContributor : CidrTestIndexContributor() {
  override fun getPrimaryProtocol(): String {
    return "catch"
  }

  override fun gatherTestLinks(
    pFile: PsiFile,
    framework: String
  ): Map<String, CidrTestScopeElement> {
    // The framework argument goes unused, so the links depend only on the file.
    return CidrCatchTestLinks.createTestLinks(pFile)
  }
}
