/*
 * Runs goto-style item searches through a backend protocol popup model keyed by gotoKey, for as
 * long as one popup lives. Each request writes a GotoInput into the shared SearchPopup and listens
 * on its getItemsTask. Responses whose text, scope or request id no longer match the current
 * request are dropped. Accepted results are grouped by short name into a map that the lookup
 * methods read later. getItemsSync wraps the async path: it opens a fresh request lifetime,
 * schedules the async call on the UI thread, and blocks until the answer arrives or the wait is
 * cancelled.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.jetbrains.rd.ide.model.GotoInput
import com.jetbrains.rd.ide.model.GotoKey
import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ide.model.SearchPopup
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.SyncEventWithInterrupt
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.swing.SwingUtilities
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Holds the search state for one popup; the request lifetimes derive from popupLifetime and end
 * with it.
 */
class GotoPopupSession(private val project: Project,
                       private val popupLifetime: Lifetime,
                       private val gotoKey: GotoKey) {

    companion object {
        private val logger = Logger.getInstance(GotoPopupSession::class.java)
    }

    // Contains mapping between: scopeItem.ShortName => (scopeItem, goToResult)
    // where goToResult have scopeItem
    private val shortNameToItemsMap = hashMapOf<String, MutableMap<SearchItemData, GotoResult>>()

    // Switching to the next request lifetime happens under the write lock,
    // starting a request on that lifetime happens under the read lock.
    private val requestLifetimes = SequentialLifetimes(popupLifetime)
    private val sequentialLifetimesLocks = ReentrantReadWriteLock()

    // To ignore out of order items
    private var perTypeRequestIds = AtomicInteger() // thread-safe

    /**
     * Returns the SearchPopup registered under gotoKey in the backend's goto model, creating and
     * registering one on first use. On popup termination, removal is deferred to the UI thread
     * until focus settles, and only then is the entry taken out.
     */
    fun getModelSearchPopup(backend: IdeBackend): SearchPopup {
        val popupModel = backend.gotoModel.searchPopups
        var modelSearchPopup = popupModel[gotoKey]
        if (modelSearchPopup == null) {
            modelSearchPopup = SearchPopup(gotoKey)
            assert(!popupModel.containsKey(gotoKey)) { "May not execute overlapping popup of type $gotoKey" }
            popupModel[gotoKey] = modelSearchPopup
            if (logger.isTraceEnabled) logger.trace("Putting protocol popup model for type $gotoKey")

            popupLifetime.onTermination {
                SwingUtilities.invokeLater {
                    val focusManager = FocusManagerImpl.getInstance(project)
                    focusManager.doWhenFocusSettlesDown {
                        assert(popupModel[gotoKey] === modelSearchPopup) {
                            "Removing non-own popup from popup model for goto kind $gotoKey, bug?"
                        }
                        popupModel.remove(gotoKey)
                        if (logger.isTraceEnabled) logger.trace("Removing protocol model for type $gotoKey")
                    }
                }
            }
        }

        return modelSearchPopup
    }

    /**
     * Blocking variant of getItemsAsync that returns short names, or an empty array when the
     * solution is not loaded. A cancelled progress indicator, global cancellation or a pending
     * write action throws ProcessCanceledException out of the wait loop.
     */
    fun getItemsSync(text: String, searchInLibraries: Boolean?, progressIndicator: ProgressIndicator?): Array<String> {

        var result: Array<String> = arrayOf()

        val event = SyncEventWithInterrupt()
        // next() terminates the previous call's lifetime, which also ends that call's response
        // subscription. Because this runs under the write lock, it cannot fall between a scheduled
        // request's alive check and its subscription.
        val getItemsLifetime = sequentialLifetimesLocks.write {
            requestLifetimes.next()
        }

        // ModalityState.any() lets the request start on the UI thread even while a modal dialog is
        // open.
        ApplicationManager.getApplication().invokeLater({
            // Holding the read lock keeps the alive check and the subscription atomic with respect
            // to a newer call's next().
            sequentialLifetimesLocks.read {
                if (!getItemsLifetime.isAlive()) {
                    return@invokeLater
                }
                getItemsAsync(getItemsLifetime, text, searchInLibraries) {
                    result = it
                    event.set()
                }
            }
        }, ModalityState.any())

        event.waitFor(getItemsLifetime) {
            progressIndicator?.checkCanceled()
            ProgressManager.checkCanceled()
            if (ApplicationManagerEx.getApplicationEx().isWriteActionPending)
                throw ProcessCanceledException()
        }

        return result
    }

    fun getItemsAsync(lifetime: Lifetime, text: String, searchInLibraries: Boolean?, whenReady: (Array<String>) -> Unit) {
        val backend = IdeBackend.getInstance(project)

        // solution is not loaded, skip this request
        if (!backend.solution.isLoaded.hasTrueValue) {
            whenReady(arrayOf())
            return
        }

        // Taking a new id makes every earlier in-flight request stale, since each response handler
        // compares its own id against the current counter value.
        val perTypeRequestId = perTypeRequestIds.incrementAndGet()

        getItemsAsyncFromBackend(lifetime, perTypeRequestId, backend, text, searchInLibraries) {
            whenReady(it)
        }
    }

    private fun getItemsAsyncFromBackend(lifetime: Lifetime, requestId: Int, backend: IdeBackend, text: String, searchInLibraries: Boolean?, whenReady: (Array<String>) -> Unit) {
        if (logger.isTraceEnabled) logger.trace("getItemsAsync.Start text: '$text', kind: '$gotoKey', searchInLibraries: '$searchInLibraries'")

        // Only used to decide whether the termination trace below reports a cancel.
        var hadResult = false

        lifetime.onTermination {
            if (!hadResult)
                if (logger.isTraceEnabled) logger.trace("getItemsAsync.Cancel text: '$text', kind: '$gotoKey', searchInLibraries: '$searchInLibraries'")
        }

        val modelSearchPopup = getModelSearchPopup(backend)

        // The handler is attached before the input is sent at the end of this method. It runs on
        // the protocol's background scheduler until lifetime ends.
        modelSearchPopup.getItemsTask.adviseOn(lifetime, (backend.protocol.scheduler as IRdDispatcher).backgroundScheduler) { resultFromBackend ->

            hadResult = true

            // Example: a response for "Foo" that arrives after "Foob" was requested is dropped,
            // and so is one with matching text but an older id. In these cases whenReady is not
            // called, so a getItemsSync caller keeps waiting.
            if (resultFromBackend.requestText != text || resultFromBackend.requestScope != searchInLibraries || perTypeRequestIds.get() != requestId) {
                logger.trace("Got response for wrong goto request, ignoring it")
                return@adviseOn
            }

            logger.debug("Search items task for $text from $gotoKey is done. Got ${resultFromBackend.items.size} items")

            val result = mutableListOf<String>()

            // Items A.Foo and B.Foo give a single "Foo" in the returned array, and both are stored
            // under "Foo". Entries accumulate across requests, and an equal SearchItemData
            // replaces its earlier GotoResult.
            for ((key, value) in resultFromBackend.items.groupBy { it.shortName }) {
                result.add(key)

                val items = shortNameToItemsMap.getOrPut(key) { hashMapOf() }
                for (searchItemData in value) {
                    items[searchItemData] = GotoResult(searchItemData, modelSearchPopup, this)
                }
            }
            whenReady(result.toTypedArray())
        }

        modelSearchPopup.input.set(GotoInput(text, searchInLibraries, requestId))
    }

    /**
     * Returns every GotoResult collected under shortName during this session, or an empty list
     * when the name is unknown.
     */
    fun getItemByShortName(shortName: String): Collection<GotoResult> {
        return shortNameToItemsMap[shortName]?.values ?: emptyList()
    }

    /**
     * Finds the stored entry equal to data and returns its SearchItemData, falling back to data
     * itself when nothing is stored.
     */
    fun getRecentVersionOfResult(data: SearchItemData): SearchItemData {
        return shortNameToItemsMap[data.shortName]?.get(data)?.searchItemData ?: data
    }
}
