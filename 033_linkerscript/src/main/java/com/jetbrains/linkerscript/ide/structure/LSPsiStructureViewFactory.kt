/*
 * Builds the structure view for a linker script file, creating one model per editor over that same
 * file.
 */
package com.jetbrains.linkerscript.ide.structure

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.jetbrains.linkerscript.lang.core.psi.LSFileBase

class LSPsiStructureViewFactory : PsiStructureViewFactory {
    override fun getStructureViewBuilder(psiFile: PsiFile): StructureViewBuilder {
        // The unchecked cast throws a ClassCastException if this factory is ever asked about a
        // file that is not an LSFileBase.
        val lsFile = psiFile as LSFileBase
        return object : TreeBasedStructureViewBuilder() {
            override fun createStructureViewModel(editor: Editor?): StructureViewModel = LSStructureViewModel(editor, lsFile)
        }
    }
}
