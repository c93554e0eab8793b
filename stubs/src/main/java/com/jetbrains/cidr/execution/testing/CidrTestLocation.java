// Stand-in for the host's CidrTestLocation: a test-tree location, by protocol and test scope.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.Location;
import com.intellij.psi.PsiElement;

public class CidrTestLocation extends Location<PsiElement> {
  private final String myProtocolPrefix;
  private final CidrTestScopeElement myScope;

  public CidrTestLocation(String protocolPrefix, CidrTestScopeElement scope) {
    myProtocolPrefix = protocolPrefix;
    myScope = scope;
  }

  public String getProtocolPrefix() { return myProtocolPrefix; }

  public CidrTestScopeElement getTestScopeElement() { return myScope; }

  @Override public PsiElement getPsiElement() { return myScope.getElement(); }
}
