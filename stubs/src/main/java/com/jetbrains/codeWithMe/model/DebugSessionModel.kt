// Stand-in for the rd protocol model of a debug session that the backend runs for a client: its run's execution id
// and its id across the session's clients.
package com.jetbrains.codeWithMe.model

data class DebugSessionModel(val executionId: Long?, val globalSessionId: String)
