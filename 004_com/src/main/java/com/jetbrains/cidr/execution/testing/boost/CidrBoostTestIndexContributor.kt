/*
 * Plugs Boost tests into the shared test index by naming the "boost" protocol and building each
 * file's test links through CidrBoostTestUtil.
 */
package com.jetbrains.cidr.execution.testing.boost

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement

private class CidrBoostTestIndexContributor : CidrTestIndexContributor() {
  override fun getPrimaryProtocol(): String = "boost"

  /**
   * The map depends only on the file; fwProtocol does not change the result.
   */
  override fun gatherTestLinks(pFile: PsiFile, fwProtocol: String): Map<String, CidrTestScopeElement> =
    CidrBoostTestUtil.createTestLinks(pFile)
}
