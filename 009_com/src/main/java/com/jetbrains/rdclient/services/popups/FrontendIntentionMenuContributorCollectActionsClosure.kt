/*
 * Requests the backend's alt-enter popup menu for one editor offset and binds it to the frontend,
 * as a suspending block run in a coroutine scope. It does nothing unless the editor has a
 * synchronizer, an editor model and an alt-enter model. A menu lifetime, nested in the editor's
 * own, is ended by any caret move.
 */
package com.jetbrains.rdclient.services.popups

import com.intellij.codeInsight.daemon.impl.ShowIntentionsPass
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuSessionParameters
import com.jetbrains.rd.ide.model.altEnterModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.document.editorSynchronizer
import com.jetbrains.rdclient.services.IdeBackend
import kotlinx.coroutines.CoroutineScope
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<FrontendIntentionMenuContributorCollectActionsClosure>()

internal class FrontendIntentionMenuContributorCollectActionsClosure internal constructor(
  private val hostEditor: Editor,
  private val offset: Int,
  private val project: Project,
  private val backend: IdeBackend,
  private val intentions: ShowIntentionsPass.IntentionsInfo
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    (((hostEditor.editorSynchronizer ?: return).editorModel ?: return).altEnterModel ?: return).apply {
      // Nesting under the editor's disposable ends the menu when the editor is disposed; the cast
      // requires hostEditor to be an EditorImpl.
      val menuLifetime = LifetimeDefinition((hostEditor as EditorImpl).disposable.createLifetime())
      // Registering the listener with this disposable removes it once menuLifetime ends, so it
      // fires at most once per menu.
      val menuNestedDisposable = menuLifetime.createNestedDisposable()
      (hostEditor as EditorImpl).caretModel.addCaretListener(object : CaretListener {
        override fun caretPositionChanged(event: CaretEvent) {
          // Hide popup on caret move
          menuLifetime.terminate()
        }
      }, menuNestedDisposable)

      // Suspends until the backend supplies a model for this offset.
      val popupMenuModel = altEnterPopup.startSuspending(menuLifetime, RdPopupMenuSessionParameters(offset))
      if (LOG.isTraceEnabled)
        LOG.trace("Menu for offset=$offset was taken from backend")
      // Any other model type ends the call without binding.
      val rdPopupMenuModel = (popupMenuModel as? RdPopupMenuModel) ?: run {
        if (LOG.isTraceEnabled)
          LOG.trace("popupMenuModel is not RdPopupMenuModel")
        return
      }
      // Passes the same lifetime that a caret move terminates.
      bindPopupModel(menuLifetime, project, backend, rdPopupMenuModel, intentions)
    }
  }
}
