package com.jetbrains.rdclient.completion

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.util.Key
import com.jetbrains.ide.model.uiautomation.ComponentId
import com.jetbrains.rd.ide.model.CompletionPopupRequestData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

/** Opens completion where the backend asks for it; each frontend says how. */
abstract class FrontendAutoPopupHost {
  /** The backend asks for a completion popup in the component [componentId]. */
  abstract fun autoPopupRequested(componentId: ComponentId, data: CompletionPopupRequestData)

  /** The auto-popup state of [editor], made the first time it is asked for; it lives as long as the editor. */
  protected fun getAutoPopupState(editor: Editor): AutoPopupState? = synchronized(editor) {
    editor.getUserData(AUTO_POPUP_STATE_KEY) ?: AutoPopupState(SequentialLifetimes((editor as? EditorImpl)?.disposable?.createLifetime() ?: Lifetime.Eternal))
      .also { editor.putUserData(AUTO_POPUP_STATE_KEY, it) }
  }

  /**
   * [nextLookupSoft] asks that the next lookup opened in the editor not take the focus; [scheduleAutoPopupSeq] holds
   * one lifetime per scheduled popup, each ending the one before.
   */
  class AutoPopupState(val scheduleAutoPopupSeq: SequentialLifetimes) {
    @Volatile var nextLookupSoft: Boolean = false
  }

  private companion object {
    val AUTO_POPUP_STATE_KEY = Key.create<AutoPopupState>("FrontendAutoPopupHost.AutoPopupState")
  }
}
