// Stand-in for the C/C++ engine's CidrTestNoIndexSupport: the language support of a framework when no index of the
// project's tests is at hand: it knows no names and takes any test as there.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;

import java.util.Set;

public class CidrTestNoIndexSupport implements CidrTestLanguageSupport {
  private final String myProtocolPrefix;
  private final String myPatternSeparator;

  public CidrTestNoIndexSupport(String protocolPrefix, String patternSeparator) {
    myProtocolPrefix = protocolPrefix;
    myPatternSeparator = patternSeparator;
  }

  /** The test object cached for [element] under [protocolPrefix]; the host stand-in caches none. */
  public static CidrTestScopeElement findCachedTestObject(com.intellij.psi.PsiElement element, String protocolPrefix) { return null; }

  @Override public String getProtocolPrefix() { return myProtocolPrefix; }

  @Override public String getPatternSeparatorInCommandLine() { return myPatternSeparator; }

  @Override public boolean hasTestElement(Project project, String suite, String test) { return true; }

  @Override public Set<String> collectAllSuiteNames(Project project, Condition<String> conditionForSuiteName) { return Set.of(); }

  @Override public Set<String> collectTestsInSuite(Project project, String suiteName) { return Set.of(); }
}
