// Stand-in for the host's CidrTestScopeElement: a test or suite, and the element that declares it.
package com.jetbrains.cidr.execution.testing;

import com.intellij.psi.PsiElement;

public interface CidrTestScopeElement {
  /** Joins the parts of a test path. */
  String SEPARATOR = "/";

  PsiElement getElement();

  String getSuiteName();

  String getTestName();

  /** True for a test, false for a suite. */
  default boolean isTest() { return getTestName() != null; }

  /** Where the scope stands in its framework's test tree, its parts joined by SEPARATOR. */
  default String getTestPath() {
    if (getSuiteName() == null) return getTestName() == null ? "" : getTestName();
    return getTestName() == null ? getSuiteName() : getSuiteName() + SEPARATOR + getTestName();
  }
}
