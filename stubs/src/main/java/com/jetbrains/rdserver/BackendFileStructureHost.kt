// Stand-in for the remote-development backend's per-client host of the Structure view: builds the structure of the
// selected editor's file with its language's structure view factory.
package com.jetbrains.rdserver

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.psi.PsiManager
import stubs.host.psi.LanguageSupport

open class BackendFileStructureHost(private val session: ClientProjectSession) {
  open suspend fun toolWindowStateChanged(visible: Boolean) {}

  open suspend fun getStructureViewBuilder(selectedEditor: SelectedEditor): StructureViewBuilder? = build(selectedEditor)

  /** Rebuilds the structure of [selectedEditor] into [viewData] after its PSI changed. */
  open suspend fun updateStructureOnPsiChanged(viewData: StructureViewData, selectedEditor: SelectedEditor) {
    viewData.builder = build(selectedEditor)
  }

  private suspend fun build(selectedEditor: SelectedEditor): StructureViewBuilder? = readAction {
    val file = selectedEditor.editor.file ?: return@readAction null
    val psiFile = PsiManager.getInstance(session.project).findFile(file) ?: return@readAction null
    LanguageSupport.forLanguage<PsiStructureViewFactory>("com.intellij.lang.psiStructureViewFactory", psiFile.language)?.getStructureViewBuilder(psiFile)
  }

  companion object {
    @JvmStatic fun getInstance(project: com.intellij.openapi.project.Project): BackendFileStructureHost = project.getService(BackendFileStructureHost::class.java)
  }
}
