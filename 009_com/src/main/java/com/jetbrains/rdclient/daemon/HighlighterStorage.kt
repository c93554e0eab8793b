/*
 * Maps backend highlighter ids to editor range highlighters in both directions and holds pending
 * work (registrations, updates and deletions) until a caller drains it with the flush methods.
 * Each flush returns a snapshot and clears its queue. A highlighter may own a nested lifetime,
 * created on first request and ended on deletion, removal or clear. Highlighter models kept as
 * invalid add to count but have no range highlighter. isFlushed is documented as not thread safe.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.jetbrains.rd.ide.model.HighlighterElement
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.daemon.util.prettyPrint

open class HighlighterStorage(private val lifetime: Lifetime) {
    companion object {
        private val logger = logger<HighlighterStorage>()
    }

    /**
     * highlightersMap and highlightersBackMap are updated together by addHighlighter and remove so
     * that both lookup directions agree.
     */
    private val highlightersMap = hashMapOf<Long, RangeHighlighterEx>()
    private val highlightersBackMap = hashMapOf<RangeHighlighterEx, Long>()
    private val invalidHighlighters = hashSetOf<HighlighterModel>()
    /**
     * The map is keyed by id, so queueing the same id again replaces the model while keeping its
     * original position in the flush order.
     */
    private val queuedForRegistration = LinkedHashMap<Long, HighlighterElement>(30)
    /**
     * Keyed by highlighter, so only the latest pending model for each highlighter is flushed.
     */
    private val queuedForUpdate = LinkedHashMap<RangeHighlighterEx, HighlighterElement>(30)

    /**
     * Protected so that subclasses overriding queueDeletion or flushNotDeleted can work on the
     * same set.
     */
    protected val queuedForDeletion = hashSetOf<RangeHighlighterEx>()
    private val range2Lifetime = hashMapOf<RangeMarker, LifetimeDefinition>()

    /**
     * This is a view of the map's values, so it reflects later additions and removals.
     */
    val registeredHighlighters: Collection<RangeHighlighterEx>
        get() = highlightersMap.values

    val all: Map<Long, RangeHighlighterEx>
        get() = highlightersMap

    private val invalidHighlightersCount: Int
        get() = invalidHighlighters.size

    /**
     * Queued entries are not counted; with 5 registered highlighters and 2 invalid models, count
     * is 7.
     */
    val count: Int
        get() = highlightersMap.size + invalidHighlightersCount

    operator fun get(id: Long): RangeHighlighterEx? {
        return highlightersMap[id]
    }

    operator fun get(highlighter: RangeHighlighterEx): Long? {
        return highlightersBackMap[highlighter]
    }

    /**
     * A second call with nothing queued in between returns an empty list.
     */
    fun flushNotRegistered(): List<HighlighterElement> {
        val highlighters = queuedForRegistration.values.toList()
        queuedForRegistration.clear()
        return highlighters
    }

    fun flushNotUpdated(): List<Map.Entry<RangeHighlighterEx, HighlighterElement>> {
        val highlighters = queuedForUpdate.entries.toList()
        queuedForUpdate.clear()
        return highlighters
    }

    open fun flushNotDeleted(): List<RangeHighlighterEx> {
        val highlighters = queuedForDeletion.toList()
        queuedForDeletion.clear()
        return highlighters
    }

    fun queueRegistration(model: HighlighterElement) {
        if (logger.isTraceEnabled) logger.trace("Deferred registration for ${model.highlighter.prettyPrint()}")
        queuedForRegistration[model.highlighter.id] = model
    }

    fun queueUpdate(highlighter: RangeHighlighterEx, model: HighlighterElement) {
        if (logger.isTraceEnabled) logger.trace("Deferred update for ${model.highlighter.prettyPrint()}")
        queuedForUpdate[highlighter] = model
    }

    /**
     * Only a registration that is still pending is replaced. A false result tells the caller that
     * the id was never queued or has already been flushed.
     */
    fun updateRegistration(model: HighlighterElement): Boolean {
        if (!queuedForRegistration.containsKey(model.highlighter.id)) return false
        queuedForRegistration[model.highlighter.id] = model
        return true
    }

    /**
     * The highlighter's lifetime ends now, even though its removal from the markup waits for
     * flushNotDeleted.
     */
    open fun queueDeletion(highlighter: RangeHighlighterEx) {
        if (logger.isTraceEnabled) logger.trace("Deferred deletion from markup for ${highlighter.prettyPrint()}")
        queuedForDeletion.add(highlighter)
        terminateLifetime(highlighter)
    }

    fun addInvalidHighlighter(model: HighlighterModel) {
        invalidHighlighters.add(model)
    }

    fun addHighlighter(id: Long, highlighter: RangeHighlighterEx) {
        highlightersMap[id] = highlighter
        highlightersBackMap[highlighter] = id
    }

    /**
     * A registration that was never flushed is simply dropped from the queue, and null is returned
     * because no range highlighter exists for it yet.
     */
    fun remove(id: Long): RangeHighlighterEx? {
        if (queuedForRegistration.remove(id) != null) return null

        val highlighter = highlightersMap[id]

        if (highlighter == null) {
            // An unknown id may belong to an invalid highlighter
            val shouldbeInInvalid = id >= 0 && invalidHighlighters.isNotEmpty()
            if (shouldbeInInvalid && !invalidHighlighters.removeAll { it.id == id }) {
                logger.warn("Deleting non-existing highlighter $id")
            }
            return null
        }
        highlightersMap.remove(id)
        highlightersBackMap.remove(highlighter)
        terminateLifetime(highlighter)

        return highlighter
    }

    /**
     * Every nested lifetime is terminated before the lifetime map is emptied.
     */
    fun clear() {
        highlightersMap.clear()
        highlightersBackMap.clear()
        invalidHighlighters.clear()
        queuedForRegistration.clear()
        queuedForDeletion.clear()
        queuedForUpdate.clear()
        range2Lifetime.values.forEach { it.terminate() }
        range2Lifetime.clear()
    }

    /**
     * Produces three sections, in order: pending deletions, pending registrations and pending
     * updates.
     */
    fun printQueued(): String {
        val sb = StringBuilder()
        queuedForDeletion.joinToString("\n", "Not Deleted: {\n", "},") { it.prettyPrint() }
                .let(sb::append)
        queuedForRegistration.values.joinToString("\n", "Not Registered: {\n", "},") { it.highlighter.prettyPrint() }
                .let(sb::append)
        queuedForUpdate.values.joinToString("\n", "Not Updated: {\n", "}") { it.highlighter.prettyPrint() }
                .let(sb::append)
        return sb.toString()
    }

    /**
     * Is not thread safe.
     * Returns whether no deletions or registrations are pending
     * */
    val isFlushed get(): Boolean = queuedForDeletion.isEmpty() && queuedForRegistration.isEmpty()

    /**
     * The first call creates a lifetime nested in the storage lifetime, and later calls return it
     * until deletion, removal or clear ends it.
     */
    fun getLifetime(rangeMarker: RangeHighlighterEx): Lifetime = range2Lifetime.getOrPut(rangeMarker) { lifetime.createNested() }

    /**
     * The safe call makes this a no-op for highlighters that never requested a lifetime.
     */
    private fun terminateLifetime(rangeMarker: RangeMarker) = range2Lifetime.remove(rangeMarker)?.terminate()

    /**
     * The first line gives the total count, followed by its breakdown and the sizes of the three
     * queues.
     */
    override fun toString(): String {
        val highlighters = highlightersMap.size
        val invalids = invalidHighlightersCount
        val notRegistered = queuedForRegistration.size
        val notDeleted = queuedForDeletion.size
        val notUpdated = queuedForUpdate.size
        val sb = StringBuilder("All=$count\n")
        sb.append("; Registered=$highlighters")
                .append("; Invalid=$invalids")
                .append("; NotRegistered=$notRegistered")
                .append("; NotDeleted=$notDeleted")
                .append("; NotUpdated=$notUpdated")
        return sb.toString()
    }
}
