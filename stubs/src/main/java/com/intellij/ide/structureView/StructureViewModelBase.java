// Stand-in for the host platform's StructureViewModelBase: a structure model over a PSI file with a root element.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public class StructureViewModelBase implements StructureViewModel {
  private final PsiFile psiFile;
  private final Editor editor;
  private final StructureViewTreeElement root;
  private Sorter[] sorters = Sorter.EMPTY_ARRAY;
  private Class<?>[] suitableClasses = new Class<?>[0];

  public StructureViewModelBase(PsiFile psiFile, Editor editor, StructureViewTreeElement root) {
    this.psiFile = psiFile;
    this.editor = editor;
    this.root = root;
  }

  public StructureViewModelBase(PsiFile psiFile, StructureViewTreeElement root) { this(psiFile, null, root); }

  public StructureViewModelBase withSorters(Sorter... sorters) {
    this.sorters = sorters;
    return this;
  }

  public StructureViewModelBase withSuitableClasses(Class<?>... classes) {
    suitableClasses = classes;
    return this;
  }

  public Class<?>[] getSuitableClasses() { return suitableClasses; }

  protected PsiFile getPsiFile() { return psiFile; }

  public Editor getEditor() { return editor; }

  @Override public StructureViewTreeElement getRoot() { return root; }

  @Override public Sorter[] getSorters() { return sorters; }

  @Override public Object getCurrentEditorElement() { return null; }
}
