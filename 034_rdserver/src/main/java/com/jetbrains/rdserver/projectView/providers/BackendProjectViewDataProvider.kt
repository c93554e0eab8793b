/*
 * Publishes project-view selection data for a backend client session into an action DataSink.
 * dataSnapshot reads the session and selection from the snapshot, then sets file-operation
 * providers eagerly and registers selection-derived values as lazy entries. Local helpers turn the
 * selection into project-view nodes and those nodes into file-system PSI items, and most lazy
 * entries start from one of these two lists. Copy, cut, paste and delete providers are offered
 * only when the client's permission manager grants file write access.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider: BackendActionDataProvider {
    
    /**
     * Runs getter only for clients with file write access; otherwise the key is set to null, so
     * the provider is withheld instead of being built.
     */
    private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T): T? {
      val permissionManager = ClientPermissionManager.getInstance(session)
      if (permissionManager.hasFileWriteAccess()) {
        return getter()
      }
      else {
        return null
      }
    }

    /**
     * Tries three sources in order: a node value that is already a file system item, the
     * containing file of a PSI element value, and the item found for the node's virtual file.
     * Because the return inside let leaves the function, a PSI element value ends the lookup with
     * its containing file even when that file is null.
     */
    private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
      return node.value as? PsiFileSystemItem
             ?: (node.value as? PsiElement)?.let { return it.containingFile }
             ?: (node as? ProjectViewNode<*>)?.virtualFile?.let { PsiUtilCore.findFileSystemItem(node.project, it) }
}
  

    override fun dataSnapshot(
      sink: DataSink,
      snapshot: DataSnapshot,
    ) {
      // Without a session or a selection, nothing is put into the sink.
      val projectSession = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
      val selection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return
      val project = projectSession.project

      // the copy/cut/paste providers are built against this detached panel
      val panel = JPanel()
      val delegator = BackendProjectViewDataProviderDataSnapshotDelegatorClosure(selection, projectSession, this, project, panel)

      // Both helpers yield null instead of an empty list, so every consumer below can
      // short-circuit with ?. and hand null to the sink.
      fun nodes(): List<ProjectViewNode<*>>? =
        selection.getNodes(projectSession).filterIsInstance<ProjectViewNode<*>>().takeIf(List<*>::isNotEmpty)

      fun psiItems(): List<PsiFileSystemItem>? { 
        return nodes()?.mapNotNull(::findPsiFileSystemItem)?.takeIf(List<*>::isNotEmpty)
      }
      
      // Passes the psiItems function, not its result, so the view resolves items each time it
      // asks.
      sink[LangDataKeys.IDE_VIEW] = BackendIdeView(::psiItems)
      sink[PlatformDataKeys.COPY_PROVIDER] = withCheckingPermissions(projectSession) { delegator.copyProvider }
      sink[PlatformDataKeys.CUT_PROVIDER] = withCheckingPermissions(projectSession) { delegator.cutProvider }
      sink[PlatformDataKeys.PASTE_PROVIDER] = withCheckingPermissions(projectSession) { delegator.pasteProvider }
      sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = withCheckingPermissions(projectSession) { BackendProjectViewDeleteElementProvider }

      // Each lazy block recomputes nodes or items from the selection when its key is requested.
      sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) {
        nodes()?.toTypedArray()
      }
      sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
        psiItems()?.map { it.virtualFile }?.toTypedArray()
      }
      sink.lazy(CommonDataKeys.VIRTUAL_FILE) {
        psiItems()?.firstOrNull()?.virtualFile
      }
      sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) {
        nodes()?.mapNotNull { it.value as? PsiElement }?.toTypedArray()
      }
      sink.lazy(LangDataKeys.PSI_ELEMENT) {
        nodes()?.firstNotNullOfOrNull { it.value as? PsiElement }
      }
      sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
        // a selected directory if there is one, otherwise the directory of a selected file
        psiItems()?.filterIsInstance<PsiDirectory>()?.firstOrNull() ?: psiItems()?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
      }

      // Items without a module are dropped before distinct. Two files in module A plus one outside
      // any module give A, while files in A and B give null.
      sink.lazy(PlatformCoreDataKeys.MODULE) {
        val items = psiItems() ?: return@lazy null
        val modules = items.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }.distinct()
        modules.singleOrNull()
      }
      sink.lazy(LangDataKeys.MODULE_CONTEXT){
        // A context is given only when exactly one node is selected.
        val node = nodes()?.singleOrNull() ?: return@lazy null
        moduleContext(projectSession.project, node.value)
      }
      sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
        // An empty selection still produces an array, built from no values, rather than null.
        val selectedValues: Array<Any> = nodes()?.mapNotNull { it.value }?.toTypedArray() ?: arrayOf()
        moduleContexts(projectSession.project, selectedValues).toTypedArray()
      }

      // the selected module groups
      sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
        nodes()?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
      }
    }

}
