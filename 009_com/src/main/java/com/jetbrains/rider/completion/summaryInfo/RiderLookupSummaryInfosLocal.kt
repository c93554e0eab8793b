/*
 * Shows a summary-info popup for the selected item of the active completion lookup.
 * beginShowSummaryInfo checks the environment and that the lookup is still active. getRequest
 * picks the summary RdCall from whichever completion protocol is enabled. getSummaryInfo either
 * reuses the info cached on the item or calls the protocol by item id and caches the reply. Once
 * the item is confirmed still selected and valid, control passes to showHint, which subclasses may
 * override.
 */
package com.jetbrains.rider.completion.summaryInfo

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.Project
import com.intellij.util.getApplication
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LookupSummaryInfo
import com.jetbrains.rd.ide.model.LookupSummaryInfoWithTexts
import com.jetbrains.rd.ide.model.getCompletionModel
import com.jetbrains.rd.ide.model.getRiderPatchEngineCompletionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import com.jetbrains.rdclient.completion.tryGetProtocolItem
import com.jetbrains.rdclient.completion.summaryInfo.showSummaryInfoPopup
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.patches.isTypingSessionEnabled
import com.jetbrains.rider.completion.patchEngine.RiderPatchEngineOldProtocolProvider
import com.jetbrains.rider.completion.patchEngine.isPreemptiveCompletionEnabled
import com.jetbrains.rider.settings.RdClientDotnetBundle

private val logger = Logger.getInstance(RiderLookupSummaryInfosLocal::class.java)

open class RiderLookupSummaryInfosLocal(private val project: Project) : RiderLookupSummaryInfos {
  companion object {
    /**
     * The shortcuts are read from the active keymap on each call, so the hint reflects keymap
     * changes made after construction.
     */
    private fun getNextShortcut() = KeymapUtil.getActiveKeymapShortcuts("ParameterInfo")
    private fun getPrevShortcut() = KeymapUtil.getActiveKeymapShortcuts("ParameterInfo.GoToPreviousSignature")
  }

  @RequiresEdt
  override fun beginShowSummaryInfo(lifetime: Lifetime, lookupItem: ProtocolLookupItemBase, lookup: LookupImpl) {
    // Headless and unit-test runs return before any protocol call is made.
    if (getApplication().isHeadlessEnvironment || getApplication().isUnitTestMode) return

    val activeLookup = LookupManager.getInstance(project).activeLookup
    // A lookup that is no longer the project's active one gets no popup and no protocol call.
    if (activeLookup != lookup) {
      return
    }

    // When the chosen protocol has no completion session, nothing is shown.
    val request = getRequest(lookup) ?: return

    // The callback receives the lifetime and lookup back, so showHint runs under the same lifetime
    // that bounds the protocol call.
    getSummaryInfo(lifetime, lookupItem, lookup, request) { hintLifetime, summaryInfo, l -> showHint(hintLifetime, summaryInfo, l) }
  }

  // Fills the hint text with the current next and previous signature shortcuts. Subclasses can
  // override this to present the info differently.
  protected open fun showHint(lifetime: Lifetime, summaryInfo: LookupSummaryInfo, lookup: LookupImpl) {
    showSummaryInfoPopup(lifetime, LookupSummaryInfoWithTexts(summaryInfo, RdClientDotnetBundle.message("summaryInfo.hint.text", KeymapUtil.getShortcutsText(getNextShortcut().shortcuts), KeymapUtil.getShortcutsText(getPrevShortcut().shortcuts)), RdClientDotnetBundle.message("summaryInfo.next.text"), RdClientDotnetBundle.message("summaryInfo.previous.text")), lookup)
  }

  private fun getRequest(lookup: LookupImpl): RdCall<Int, LookupSummaryInfo>? {
    // Protocols are tried in a fixed order: typing session, then preemptive completion, then the
    // older provider. Only the first enabled one is used, even when its session is missing.
    if (isTypingSessionEnabled()) {
      val editor = lookup.editor
      val textControlModel = editor.getTextControlModel() ?: return null
      return textControlModel.getCompletionModel()?.completionSession?.value?.session?.getSummaryInfoById
    }

    if (isPreemptiveCompletionEnabled()) {
      val editor = lookup.editor
      val textControlModel = editor.getTextControlModel() ?: return null
      return textControlModel.getRiderPatchEngineCompletionModel()?.completionSession?.valueOrNull?.getSummaryInfoById
    }

    // This is the fallback when neither setting is on, and this path ignores the lookup's editor.
    return RiderPatchEngineOldProtocolProvider.getInstance().completionSession?.getSummaryInfoById
  }

  private fun getSummaryInfo(lifetime: Lifetime, lookupItem: ProtocolLookupItemBase, lookup: LookupImpl, summaryInfoById: RdCall<Int, LookupSummaryInfo>, continueWith: (Lifetime, LookupSummaryInfo, LookupImpl) -> Unit) {
    val summaryInfo = lookupItem.summaryInfo
    // An item that already holds summary info skips the protocol round trip when it is selected
    // again.
    if (summaryInfo == null) {
      val id = lookupItem.completionItem.id

      // The reply arrives later, so each check below reads the lookup state at that moment. A null
      // reply is dropped without caching.
      summaryInfoById.startAndAdviseSuccess(lifetime, id) { lookupSummaryInfo ->
        if (lookupSummaryInfo == null) return@startAndAdviseSuccess

        // The info is cached before the lookup checks, so a reply for an item no longer shown is
        // still reused on its next selection.
        lookupItem.summaryInfo = lookupSummaryInfo

        val activeLookup = LookupManager.getInstance(project).activeLookup
        if (activeLookup != lookup) {
          logger.trace("We got the summary info for inactive lookup. Skip.")
          return@startAndAdviseSuccess
        }

        // Example: if the user moves from item A to item B while A's request is in flight, A's
        // info is cached, no popup appears, and an error is logged.
        val activeLookupItem = tryGetProtocolItem(activeLookup.currentItem)
        if (activeLookupItem != lookupItem) {
          logger.error("We got the summary info for unselected item. active: ${activeLookupItem?.completionItem?.shortText}, updated: ${lookupItem.completionItem.shortText}")
          return@startAndAdviseSuccess
        }

        // An invalid item keeps the cached info but gets no popup.
        if (!lookupItem.isValid) {
          logger.error("We got the summary info for invalid item.")
          return@startAndAdviseSuccess
        }

        continueWith(lifetime, lookupSummaryInfo, lookup)
      }
    } else {
      continueWith(lifetime, summaryInfo, lookup)
    }
  }
}
