// Stand-in for the host's CidrTestScopeElementForCacheImpl: a test scope kept by file and offset.
package com.jetbrains.cidr.execution.testing;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;

public class CidrTestScopeElementForCacheImpl extends CidrTestScopeElementImpl {
  private final Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator> myGenerator;

  public CidrTestScopeElementForCacheImpl(PsiFile file, int offset, String suiteName, String testName,
                                          Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator> generator) {
    super(elementAt(file, offset), suiteName, testName);
    myGenerator = generator;
  }

  private static PsiElement elementAt(PsiFile file, int offset) {
    PsiElement at = file.findElementAt(offset);
    return at != null ? at : file;
  }

  public AbstractPropertiesGenerator getPropertiesGenerator() { return myGenerator.fun(this); }
}
