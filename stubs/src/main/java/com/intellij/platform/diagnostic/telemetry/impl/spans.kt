// Stand-in for the host platform's telemetry spans: the host records no telemetry, so a span only runs its block.
package com.intellij.platform.diagnostic.telemetry.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

@Suppress("UNUSED_PARAMETER")
suspend fun <T> span(name: String, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
