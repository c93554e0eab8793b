// Stand-in for the C/C++ engine's CidrTargetRunLineMarkerProvider: the run mark of an executable build target's
// entry point; the stand-in knows no build targets, so it gives none.
package com.jetbrains.cidr.execution;

import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.psi.PsiElement;

public class CidrTargetRunLineMarkerProvider extends RunLineMarkerContributor {
  @Override public Info getInfo(PsiElement element) { return getInfo(element, false); }

  public Info getInfo(PsiElement element, boolean withoutTarget) { return null; }
}
