// Stand-in for the C/C++ engine's CidrTestFrameworkLanguageSupport: the language support of a framework whose tests
// the host finds in the project's files.
package com.jetbrains.cidr.execution.testing;

public abstract class CidrTestFrameworkLanguageSupport implements CidrTestLanguageSupport {
  protected final CidrTestWithScopeElementsAndGeneratorFramework myFramework;

  protected CidrTestFrameworkLanguageSupport(CidrTestWithScopeElementsAndGeneratorFramework framework) { myFramework = framework; }

  public CidrTestWithScopeElementsAndGeneratorFramework getFramework() { return myFramework; }

  @Override public String getProtocolPrefix() { return myFramework.getProtocolPrefix(); }

  @Override public String getPatternSeparatorInCommandLine() { return myFramework.getPatternSeparatorInCommandLine(); }
}
