package com.jetbrains.rider.document

import com.jetbrains.rd.util.lifetime.Lifetime

/** Holds back sending document changes to the backend while any suppression of a kind is in force. */
class FrontendDocumentSuppressor {
    private val active = HashMap<DocumentSuppressionKind, Int>()

    /** Suppresses sending document changes for [kind] until [lifetime] ends. */
    fun suppressSendDocumentChanges(lifetime: Lifetime, kind: DocumentSuppressionKind) {
        synchronized(active) { active.merge(kind, 1, Int::plus) }
        if (!lifetime.onTerminationIfAlive { release(kind) }) release(kind)
    }

    private fun release(kind: DocumentSuppressionKind) {
        synchronized(active) { active.computeIfPresent(kind) { _, count -> if (count > 1) count - 1 else null } }
    }
}
