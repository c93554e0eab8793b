// Stand-in for the host platform's IdeView: the directories selected in a view, where new files go.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;

public interface IdeView {
  PsiDirectory[] getDirectories();

  default PsiDirectory getOrChooseDirectory() {
    PsiDirectory[] dirs = getDirectories();
    return dirs.length == 1 ? dirs[0] : null;
  }
}
