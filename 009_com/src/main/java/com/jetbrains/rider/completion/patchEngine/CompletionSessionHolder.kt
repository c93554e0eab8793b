package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.lookup.LookupElement
import com.jetbrains.rd.ide.model.CompletionItemsData
import com.jetbrains.rd.ide.model.CompletionSession
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Mirrors the backend's completion session of one text control as flows, for as long as [lifetime] lives: the
 * lookup session whose context the backend has, and its light and full items as lookup items.
 */
class CompletionSessionHolder(lifetime: Lifetime, session: CompletionSession) {
  private val sameContextFlow = MutableStateFlow<Int?>(null)
  private val lightItemsFlow = MutableStateFlow<Pair<List<LookupElement>, FocusBehaviour>?>(null)
  private val fullItemsFlow = MutableStateFlow<Pair<List<LookupElement>, FocusBehaviour>?>(null)

  val sameContext: StateFlow<Int?> get() = sameContextFlow
  val lightItems: StateFlow<Pair<List<LookupElement>, FocusBehaviour>?> get() = lightItemsFlow
  val fullItems: StateFlow<Pair<List<LookupElement>, FocusBehaviour>?> get() = fullItemsFlow

  init {
    session.sameContext.advise(lifetime) { sameContextFlow.value = it }
    session.lightItems.advise(lifetime) { lightItemsFlow.value = it?.toLookupItems(lifetime) }
    session.fullItems.advise(lifetime) { fullItemsFlow.value = it?.toLookupItems(lifetime) }
  }

  private fun CompletionItemsData.toLookupItems(lifetime: Lifetime): Pair<List<LookupElement>, FocusBehaviour> =
    items.map { RiderPatchEngineProtocolItem(it, lifetime) } to focusBehaviour
}
