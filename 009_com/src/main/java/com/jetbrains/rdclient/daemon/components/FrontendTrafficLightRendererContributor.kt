/*
 * Builds a FrontendTrafficLightRenderer for an editor from the daemon of the document's single
 * markup model for the editor's project, together with the project's IdeBackend and its registered
 * renderer extensions. Returns null when there is no PSI file or no matching markup model.
 */
package com.jetbrains.rdclient.daemon.components

import com.intellij.codeInsight.daemon.impl.TrafficLightRenderer
import com.intellij.codeInsight.daemon.impl.TrafficLightRendererContributor
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.document.getMarkups
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rdclient.daemon.FrontendTrafficLightRenderer
import com.jetbrains.rdclient.daemon.FrontendTrafficLightRendererExtension
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.services.IdeBackend

class FrontendTrafficLightRendererContributor : TrafficLightRendererContributor {
  override fun createRenderer(editor: Editor, file: PsiFile?): TrafficLightRenderer? {
    // Without a PSI file, no renderer is created.
    if (file == null) return null

    val project = file.project
    // The synchronizer is found through the file's project, while the markup key is matched
    // against the editor's project id. A missing, ambiguous or non-RdMarkupModel match yields
    // null.
    val markupModel = (editor.document.getDocumentSynchronizer(project)?.modelDocument?.getMarkups()?.filter { it.key.projectId == editor.project?.getRdProjectId() }?.map { it.value }?.singleOrNull() as? RdMarkupModel) ?: return null
    return FrontendTrafficLightRenderer(project, editor, file, IdeBackend.getInstance(project), markupModel.daemon, FrontendTrafficLightRendererExtension.EP_NAME.getExtensions(project))
  }
}
