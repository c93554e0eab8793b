// Stand-in for the C/C++ engine's CidrTestScopeSerialization: the test scopes that the test index keeps for a file.
package com.jetbrains.cidr.execution.testing;

import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;

public final class CidrTestScopeSerialization {
  private CidrTestScopeSerialization() { }

  /**
   * A scope of test [testName] in suite [suiteName], declared in [file] by the symbol [qualifiedName] of [kind];
   * [offset] orders the scopes of the file.
   */
  public static CidrTestScopeElement createTestScopeElementForCaching(String testName, String suiteName, long offset,
                                                                      String qualifiedName, PsiFile file, OCSymbolKind kind,
                                                                      Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> generator) {
    return new CidrTestScopeElementForCacheImpl(file, (int)Math.min(offset, Integer.MAX_VALUE), suiteName, testName, generator);
  }
}
