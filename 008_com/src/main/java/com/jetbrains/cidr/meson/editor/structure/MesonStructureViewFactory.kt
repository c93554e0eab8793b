/*
 * Registers the Meson structure view: for a MesonFile it returns a tree-based builder whose model
 * is a MesonStructureViewModel over that file. Any other file type gets null.
 */
package com.jetbrains.cidr.meson.editor.structure

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.meson.psi.MesonFile

class MesonStructureViewFactory : PsiStructureViewFactory {

    override fun getStructureViewBuilder(psiFile: PsiFile): StructureViewBuilder? {
        // Returning null means no Meson structure view is offered for non-Meson files.
        val file = psiFile as? MesonFile ?: return null
        return object : TreeBasedStructureViewBuilder() {
            override fun createStructureViewModel(editor: Editor?): StructureViewModel {
                return MesonStructureViewModel(editor, file)
            }
        }
    }
}
