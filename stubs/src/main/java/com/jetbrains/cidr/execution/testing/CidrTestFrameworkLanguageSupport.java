// Stand-in for the C/C++ engine's CidrTestFrameworkLanguageSupport: the language support of a framework whose tests
// the host finds in the project's files.
package com.jetbrains.cidr.execution.testing;

public abstract class CidrTestFrameworkLanguageSupport implements CidrTestLanguageSupport {
  protected final CidrTestWithScopeElementsAndGeneratorFramework myFramework;

  protected CidrTestFrameworkLanguageSupport(CidrTestWithScopeElementsAndGeneratorFramework framework) { myFramework = framework; }

  public CidrTestWithScopeElementsAndGeneratorFramework getFramework() { return myFramework; }

  @Override public String getProtocolPrefix() { return myFramework.getProtocolPrefix(); }

  @Override public String getPatternSeparatorInCommandLine() { return myFramework.getPatternSeparatorInCommandLine(); }

  @Override public boolean usesTestIndexForNavigation() { return true; }

  @Override public CidrTestScopeElement findTestObject(com.intellij.psi.PsiElement element) { return myFramework.findTestObject(element); }

  /** The test or suite found in the project's files whose path is [path], or null. */
  @Override
  public CidrTestScopeElement getTopTestScopeElement(String path, String configurationName, String metainfo,
                                                     com.intellij.openapi.project.Project project,
                                                     com.intellij.psi.search.GlobalSearchScope scope,
                                                     com.intellij.util.Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> generator) {
    for (CidrTestScopeElement test : myFramework.collectTestObjects(path, project, scope)) {
      if (test.getTestPath().equals(path)) return test;
    }
    return null;
  }
}
