// Stand-in for the host platform's mapConcurrent: maps the items in coroutines of their own, results kept in order.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun <T, R> Collection<T>.mapConcurrent(action: suspend (T) -> R): List<R> = coroutineScope {
  map { async { action(it) } }.awaitAll()
}
