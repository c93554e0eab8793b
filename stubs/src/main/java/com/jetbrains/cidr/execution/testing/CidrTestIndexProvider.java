// Stand-in for the C/C++ engine's CidrTestIndexProvider: asks the registered index contributors for a file's tests.
package com.jetbrains.cidr.execution.testing;

import com.intellij.psi.PsiFile;

import java.util.HashMap;
import java.util.Map;

public final class CidrTestIndexProvider {
  public static final CidrTestIndexProvider INSTANCE = new CidrTestIndexProvider();

  private CidrTestIndexProvider() { }

  /** The tests of [file] found by the contributors of [protocol], by their path. */
  public Map<String, CidrTestScopeElement> gatherTestLinks(PsiFile file, String protocol) {
    Map<String, CidrTestScopeElement> links = new HashMap<>();
    for (CidrTestIndexContributor contributor : CidrTestIndexContributor.EP_NAME.getExtensionList()) {
      if (protocol.equals(contributor.getPrimaryProtocol())) links.putAll(contributor.gatherTestLinks(file, protocol));
    }
    return links;
  }
}
