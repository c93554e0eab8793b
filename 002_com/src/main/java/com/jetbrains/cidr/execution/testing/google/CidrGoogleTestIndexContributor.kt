/*
 * Registers a test index contributor that reports the protocol string "gtest" and builds each PSI
 * file's test links through CidrGoogleTestUtil.createTestLinks.
 */
package com.jetbrains.cidr.execution.testing.google

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement

private class CidrGoogleTestIndexContributor : CidrTestIndexContributor() {
  override fun getPrimaryProtocol(): String {
    return "gtest"
  }

  override fun gatherTestLinks(pFile: PsiFile, fwProtocol: String): MutableMap<String, CidrTestScopeElement> {
    // The utility's map is returned as is, with no filtering by protocol.
    return CidrGoogleTestUtil.createTestLinks(pFile)
  }
}
