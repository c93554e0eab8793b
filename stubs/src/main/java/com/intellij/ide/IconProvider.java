// Stand-in for the host platform's IconProvider: gives the icon of a PSI element, registered as an extension.
package com.intellij.ide;

import com.intellij.psi.PsiElement;
import javax.swing.Icon;

public abstract class IconProvider {
  public abstract Icon getIcon(PsiElement element, int flags);
}
