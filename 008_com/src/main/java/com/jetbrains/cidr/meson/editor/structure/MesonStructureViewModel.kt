/*
 * Model for the Meson structure view, rooted at a MesonStructureViewElement wrapping the whole
 * file. It sorts entries alphabetically and tells the tree that the file node can expand while
 * function-call nodes never have children.
 */
package com.jetbrains.cidr.meson.editor.structure

import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewModelBase
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.Sorter
import com.intellij.openapi.editor.Editor
import com.jetbrains.cidr.meson.psi.MesonFile
import com.jetbrains.cidr.meson.psi.MesonFunctionExpression

class MesonStructureViewModel(editor: Editor?, file: MesonFile) :
        StructureViewModelBase(file, editor, MesonStructureViewElement(file)),
        StructureViewModel.ElementInfoProvider {

    init {
        // Lets the view match the caret to the enclosing function call when selecting an entry.
        withSuitableClasses(MesonFunctionExpression::class.java)

        withSorters(Sorter.ALPHA_SORTER)
    }

    /**
     * Shows an expand arrow on the file node before its children are computed.
     */
    override fun isAlwaysShowsPlus(element: StructureViewTreeElement) = element.value is MesonFile

    override fun isAlwaysLeaf(element: StructureViewTreeElement): Boolean {
        return element.value is MesonFunctionExpression
    }
}
