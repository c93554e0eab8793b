/*
 * Supplies the structure view for a linker-script file: the tree is rooted at an element wrapping
 * the whole file, only named elements become nodes, and they are sorted alphabetically.
 */
package com.jetbrains.linkerscript.ide.structure

import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewModelBase
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.Sorter
import com.intellij.openapi.editor.Editor
import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSFileBase
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElement

class LSStructureViewModel(editor: Editor?, file: LSFileBase) :
    StructureViewModelBase(file, editor, LSStructureViewElement(file)), StructureViewModel.ElementInfoProvider {
    init {
        withSuitableClasses(LSNamedElement::class.java)
        withSorters(Sorter.ALPHA_SORTER)
    }

    /**
     * Only the file node is always drawn as expandable, even before its children are computed.
     */
    override fun isAlwaysShowsPlus(element: StructureViewTreeElement): Boolean {
        return element.value is LSFile
    }

    /**
     * No node is forced to be a leaf, so every node is asked for its children.
     */
    override fun isAlwaysLeaf(element: StructureViewTreeElement): Boolean {
        return false;
    }
}
