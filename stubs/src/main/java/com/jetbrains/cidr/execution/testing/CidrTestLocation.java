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

  private com.intellij.openapi.project.Project myProject;
  private String myMetainfo;

  /** The location of [scope] in [project], whose code may be unknown. */
  public CidrTestLocation(com.intellij.openapi.project.Project project, CidrTestScopeElement scope, String protocolPrefix) {
    this(protocolPrefix, scope);
    myProject = project;
  }

  /** The same, with the [metainfo] of the node that reruns it. */
  public CidrTestLocation(com.intellij.openapi.project.Project project, CidrTestScopeElement scope, String protocolPrefix, String metainfo) {
    this(project, scope, protocolPrefix);
    myMetainfo = metainfo;
  }

  public String getMetainfo() { return myMetainfo; }

  @Override public com.intellij.openapi.project.Project getProject() { return myProject != null ? myProject : super.getProject(); }

  public String getProtocolPrefix() { return myProtocolPrefix; }

  public CidrTestScopeElement getTestScopeElement() { return myScope; }

  @Override public PsiElement getPsiElement() { return myScope.getElement(); }
}
