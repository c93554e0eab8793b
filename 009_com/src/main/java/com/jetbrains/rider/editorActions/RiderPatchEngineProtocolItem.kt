package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase

/**
 * A lookup item of a patch-engine completion session. The backend sends the items first and their presentations
 * later: the display name and type name stay null until RiderPatchEngineItemPresenter fills them in.
 */
class RiderPatchEngineProtocolItem(completionItem: CompletionItem, sessionLifetime: Lifetime) :
  ProtocolLookupItemBase(completionItem, sessionLifetime) {
  override var displayName: String? = null
  var typeName: String? = null

  /** Nano time at which the item was made, which starts its presentation's calculation. */
  var updateStartedTime: Long = System.nanoTime()

  /** Nano time at which the presentation arrived; null until then. */
  var updateFinishedTime: Long? = null

  override fun renderElement(presentation: LookupElementPresentation) {
    super.renderElement(presentation)
    presentation.typeText = typeName
  }
}
