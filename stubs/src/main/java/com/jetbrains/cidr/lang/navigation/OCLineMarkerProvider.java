// Stand-in for the C/C++ engine's OCLineMarkerProvider: only the owner of a name. The stand-in's C/C++ files have
// no declarations, so a name token stands for the declaration it names.
package com.jetbrains.cidr.lang.navigation;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

public final class OCLineMarkerProvider {
  private OCLineMarkerProvider() { }

  /** The declaration that [element] is the name of; null when it is no name. */
  public static PsiElement getOwnerById(PsiElement element) {
    return element != null && element.getNode() != null && element.getNode().getElementType() == OCTokenTypes.IDENTIFIER ? element : null;
  }
}
