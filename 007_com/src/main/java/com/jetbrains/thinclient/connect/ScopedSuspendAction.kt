/*
 * Adapts a suspend block that takes the scope as its receiver into a function that takes the scope
 * as its argument.
 */
package com.jetbrains.thinclient.connect

import kotlinx.coroutines.CoroutineScope

private class ScopedSuspendAction(
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block.invoke(scope)
    }
}
