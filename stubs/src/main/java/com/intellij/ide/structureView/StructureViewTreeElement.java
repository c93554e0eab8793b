// Stand-in for the host platform's StructureViewTreeElement: a structure tree node that stands for a value.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.NavigationItem;

public interface StructureViewTreeElement extends TreeElement, NavigationItem {
  StructureViewTreeElement[] EMPTY_ARRAY = new StructureViewTreeElement[0];

  Object getValue();

  @Override default String getName() { return getPresentation() == null ? null : getPresentation().getPresentableText(); }
}
