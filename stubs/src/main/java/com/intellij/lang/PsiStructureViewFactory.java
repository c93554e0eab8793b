// Stand-in for the host platform's PsiStructureViewFactory: the structure view of a language's files.
package com.intellij.lang;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.psi.PsiFile;

public interface PsiStructureViewFactory {
  StructureViewBuilder getStructureViewBuilder(PsiFile psiFile);
}
