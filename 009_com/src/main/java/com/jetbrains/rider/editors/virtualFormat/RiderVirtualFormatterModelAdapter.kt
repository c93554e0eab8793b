/*
 * Watches highlighter changes in an editor's markup and turns each change into a signal for a
 * virtual-formatting refresh. The three markup callbacks emit into a shared flow. That flow keeps
 * only the newest pending signal, so a burst of changes collapses into one. `makeFlowing` builds
 * the adapter and then starts a coroutine, given that adapter, in the lifetime's scope.
 * `virtualFormatterUpdate` recomputes the regions for every editor on the same document and hands
 * each result to the EDT.
 */
package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterListener
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<RiderVirtualFormatterModelAdapter>()

@Suppress("UnstableApiUsage", "EXPERIMENTAL_API_USAGE")
class RiderVirtualFormatterModelAdapter(lifetime: Lifetime, editor: EditorImpl) : FrontendMarkupAdapterListener {
    val lifetime: Lifetime
    val editor: EditorImpl
    internal val myVirtualFormattingService: RiderVirtualFormattingService
    // With replay 1 and DROP_OLDEST, at most one Unit is held. Ten markup events before a consumer
    // reads therefore leave a single pending signal.
    internal val myVirtualFormatterAlarmFlow: MutableSharedFlow<Unit>
    internal suspend fun virtualFormatterUpdate()
    {
        LOG.trace("Update alarm fired for $editor")
        // The editor must belong to a project, because the frontend session and its shared editor
        // list are looked up through it.
        val project = editor.project
            ?: throw IllegalArgumentException("Project cannot be null!")
        val sharedEditors = FrontendTextControlHost.getInstance(getFrontendProjectSession(
            project).appSession).editors
        // Every `EditorImpl` showing this document is refreshed, not just this adapter's editor,
        // since they share the same markup-driven regions.
        val sharedSameDocumentEditors = sharedEditors.filter { x -> x.document == editor.document && x is EditorImpl }
        sharedSameDocumentEditors.forEach {
            // The regions and the modification stamp are read inside one read action. This ties
            // the stamp to exactly the text the regions were computed from.
            val (regions, stamp) = readAction {
                val editor = it as EditorImpl
                return@readAction Pair(RiderVirtualFormatting.calculateNonMaterializedVirtualFormattingRegions(editor), editor.document.modificationStamp)
            }
            // The editor, stamp and regions for each editor are passed to a block run on the EDT.
            // Editors are handled one after another, each finishing before the next read action
            // starts.
            withContext(Dispatchers.EDT, RiderVirtualFormatterModelAdapterVirtualFormatterUpdateClosure3x2(it, stamp, regions, this@RiderVirtualFormatterModelAdapter))
        }
    }
    override fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) {
        // Because the flow's overflow policy is DROP_OLDEST, `tryEmit` always succeeds. The check
        // only guards that assumption.
        check(myVirtualFormatterAlarmFlow.tryEmit(Unit))
    }

    override fun afterAdded(highlighter: RangeHighlighterEx) {
        check(myVirtualFormatterAlarmFlow.tryEmit(Unit))
    }

    override fun afterRemoved(highlighter: RangeHighlighterEx) {
        check(myVirtualFormatterAlarmFlow.tryEmit(Unit))
    }

    companion object {
        @JvmStatic
        fun makeFlowing(lifetime: Lifetime, editor: EditorImpl): RiderVirtualFormatterModelAdapter {
            val adapter = RiderVirtualFormatterModelAdapter(lifetime, editor)
            // The adapter is fully constructed before the coroutine starts. The coroutine is
            // launched from the given lifetime's coroutine scope on the Default dispatcher.
            lifetime.coroutineScope.launch(Dispatchers.Default, block = RiderVirtualFormatterModelAdapterCompanionMakeFlowingClosure1x1(adapter))
            return adapter
        }
    }
    init {
        myVirtualFormatterAlarmFlow = MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        myVirtualFormattingService = RiderVirtualFormattingService.getInstance()
        this.lifetime = lifetime
        this.editor = editor
    }
}
