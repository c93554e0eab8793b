// Stand-in for the host's CidrTestScopeElement: a test or suite, and the element that declares it.
package com.jetbrains.cidr.execution.testing;

import com.intellij.psi.PsiElement;

public interface CidrTestScopeElement {
  /** Joins the parts of a test path. */
  String SEPARATOR = "/";

  PsiElement getElement();

  String getSuiteName();

  String getTestName();

  /** An id of the element where it has one. */
  default String getId() { return null; }

  /** The name a run configuration of this scope gets. */
  default String getConfigurationName() { return getTestName() != null ? getTestName() : getSuiteName(); }

  /** The pattern that selects this scope on a test program's command line. */
  default String getPattern() { return getTestPath(); }

  default boolean isPatternLike() { return false; }

  /** True for a test, false for a suite. */
  default boolean isTest() { return getTestName() != null; }

  /** Where the scope stands in its framework's test tree, its parts joined by SEPARATOR. */
  default String getTestPath() {
    if (getSuiteName() == null) return getTestName() == null ? "" : getTestName();
    return getTestName() == null ? getSuiteName() : getSuiteName() + SEPARATOR + getTestName();
  }
}
