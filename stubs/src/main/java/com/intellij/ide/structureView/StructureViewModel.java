// Stand-in for the host platform's StructureViewModel: the root and sorters of a file's structure tree.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Sorter;

public interface StructureViewModel {
  StructureViewTreeElement getRoot();

  Sorter[] getSorters();

  Object getCurrentEditorElement();

  default void dispose() { }

  interface ElementInfoProvider extends StructureViewModel {
    boolean isAlwaysShowsPlus(StructureViewTreeElement element);

    boolean isAlwaysLeaf(StructureViewTreeElement element);
  }
}
