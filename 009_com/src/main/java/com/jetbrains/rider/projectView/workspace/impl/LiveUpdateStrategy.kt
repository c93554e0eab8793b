/*
 * Batches project-model work. Each public call records an updater, a ready-action or an entity id
 * under stateLock, then emits a delay into updateRequests. A collector waits out that delay,
 * restarting whenever a newer request arrives, and runs the update unless updateCookie is set.
 * performUpdate takes and clears everything queued so far in one step and passes the copies to
 * performUpdateOn. updatingNow keeps isReady false until that run ends.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.storage.MutableEntityStorage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Update strategy that reacts to every request.
 *
 * Requests are not processed one by one: each request is delayed, and all pending updates
 * are then processed together.
 */
class LiveUpdateStrategy(private val project: Project,
                         coroutineScope: CoroutineScope) : UpdateStrategy {
    /**
     * Guards every mutable field below. Each read or write of them happens inside
     * synchronized(stateLock).
     */
    internal val stateLock = Any()

    private val updateQueue = arrayListOf<(MutableEntityStorage) -> Unit>()
    private val actionsOnReady = arrayListOf<() -> Unit>()
    /**
     * Holds the ids waiting for refresh; a refresh with a null id is stored as 0.
     */
    private val refreshEntities = hashSetOf<Int>()

    internal var updateCookie = false
    private var updatingNow = false

    /**
     * replay = 1 with DROP_OLDEST means tryEmit never fails, so the checks on it pass. Only the
     * most recent delay is kept.
     */
    private val updateRequests = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override fun isReady() = synchronized(stateLock) {
        !updateCookie && !updatingNow &&
            updateQueue.isEmpty() && actionsOnReady.isEmpty() && refreshEntities.isEmpty()
    }

    init {
        coroutineScope.launch {
            // collectLatest cancels a pending delay when a new value arrives. For example, three
            // requests 50 ms apart lead to one update 100 ms after the last request.
            updateRequests.collectLatest {
                delay(it)

                synchronized(stateLock) {
                    if (updateCookie) return@collectLatest
                }

                // NonCancellable keeps a newer request from cancelling an update that has already
                // begun.
                withContext(NonCancellable) { updateWhenIdle(coroutineScope, this@LiveUpdateStrategy) }
            }
        }
    }

    override fun refresh(id: Int?) {
        synchronized(stateLock) {
            if (id == null) refreshEntities.add(0) else refreshEntities.add(id)
            requestUpdate()
        }
    }

    /**
     * Setting the cookie to false schedules an update. Setting it to true makes requestUpdate
     * return early, and the collector skips any pending pass.
     */
    override fun updateCookie(cookie: Boolean) {
        synchronized(stateLock) {
            updateCookie = cookie
            requestUpdate()
        }
    }

    override fun updateProjectModel(updater: (MutableEntityStorage) -> Unit) {
        synchronized(stateLock) {
            updateQueue.add(updater)
            requestUpdate()
        }
    }

    override fun doWhenReady(action: () -> Unit) {
        synchronized(stateLock) {
            actionsOnReady.add(action)
            requestUpdate()
        }
    }

    override fun processEventsIfPossible() {
        // A delay of 0 skips the debounce and ignores updateCookie at this point, but the
        // collector still checks updateCookie before updating.
        check(updateRequests.tryEmit(0))
    }

    override fun dump(): String {
        synchronized(stateLock) {
            return "LiveUpdateStrategy: updateCookie=$updateCookie updatingNow=$updatingNow updateQueue=${updateQueue.size} actionsOnReady=${actionsOnReady.size} refreshEntities=$refreshEntities"
        }
    }

    private fun requestUpdate() {
        if (updateCookie) return
        check(updateRequests.tryEmit(100))
    }

    internal suspend fun performUpdate() {
        LOG.trace("LiveUpdateStrategy.performUpdate")

        // Work queued after this snapshot lands in the freshly cleared collections and waits for a
        // later pass.
        val (updateQueueCopy, actionsOnReadyCopy, refreshEntitiesCopy) = synchronized(stateLock) {
            updatingNow = true
            val updateQueueCopy = updateQueue.toList()
            updateQueue.clear()
            val actionsOnReadyCopy = actionsOnReady.toList()
            actionsOnReady.clear()
            val refreshEntitiesCopy = refreshEntities.toHashSet()
            refreshEntities.clear()

            Triple(updateQueueCopy, actionsOnReadyCopy, refreshEntitiesCopy)
        }

        try {
            performUpdateOn(project, updateQueueCopy, actionsOnReadyCopy, refreshEntitiesCopy)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LOG.error(e)
        } finally {
            // updatingNow is reset in every outcome, so isReady can become true again.
            synchronized(stateLock) {
                updatingNow = false
            }
        }
    }
}
