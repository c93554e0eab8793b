package com.jetbrains.rdclient.services.popups

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.IntentionMenuContributor
import com.intellij.codeInsight.daemon.impl.ShowIntentionsPass
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.rd.ui.toSimpleText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.services.IdeBackend

/** Adds the backend's alt-enter menu at [offset] to the intentions that the IDE shows for the editor. */
class FrontendIntentionMenuContributor : IntentionMenuContributor {
  override fun collectActions(hostEditor: Editor, hostFile: PsiFile, intentions: ShowIntentionsPass.IntentionsInfo,
                              passIdToShowIntentionsFor: Int, offset: Int) {
    val project = hostFile.project
    val backend = IdeBackend.tryGetInstance(project) ?: return
    runBlockingCancellable(FrontendIntentionMenuContributorCollectActionsClosure(hostEditor, offset, project, backend, intentions))
  }
}

/**
 * Adds each enabled item of the backend's menu [model] to [intentions], by its kind; choosing one runs the item on the
 * backend while [lifetime] (the menu's) is alive.
 */
internal fun bindPopupModel(lifetime: Lifetime, project: Project, backend: IdeBackend, model: RdPopupMenuModel,
                            intentions: ShowIntentionsPass.IntentionsInfo) {
  val items = model.items.value?.items ?: model.initialItems
  for (item in items) {
    if (item.isSeparator || !item.isEnabled) continue
    val descriptor = HighlightInfo.IntentionActionDescriptor(BackendMenuItemIntention(lifetime, backend, model, item))
    when (item.kind) {
      RdPopupMenuItemKind.ErrorFix -> intentions.errorFixesToShow
      RdPopupMenuItemKind.InspectionFix -> intentions.inspectionFixesToShow
      else -> intentions.intentionsToShow
    }.add(descriptor)
  }
}

/** An item of the backend's alt-enter menu as an intention of [backend]'s project. */
private class BackendMenuItemIntention(
  private val lifetime: Lifetime,
  private val backend: IdeBackend,
  private val model: RdPopupMenuModel,
  private val item: RdPopupMenuModelItem,
) : IntentionAction {
  override fun getText(): String = item.text.toSimpleText()

  override fun getFamilyName(): String = getText()

  override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean = project == backend.project && lifetime.isAlive

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) {
    model.executeItem.start(lifetime, item.id)
  }

  override fun startInWriteAction(): Boolean = false
}
