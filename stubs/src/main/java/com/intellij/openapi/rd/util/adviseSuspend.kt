// Stand-in for the host platform's suspending handler of a source's values: each value is handled in a coroutine on
// the UI thread, under the client id that was current when the handler was added.
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.launch

fun <T> ISource<T>.adviseSuspendPreserveClientId(lifetime: Lifetime, handler: suspend (T) -> Unit) {
  val clientId = ClientId.current
  advise(lifetime) { value -> lifetime.launchOnUi(clientId.asContextElement()) { handler(value) } }
}

/** Handles each value of the source in a coroutine in [context], one after another, while [lifetime] lasts. */
fun <T> ISource<T>.adviseSuspend(lifetime: Lifetime, context: kotlin.coroutines.CoroutineContext, watcher: suspend (T) -> Unit) {
  val scope = lifetime.coroutineScope(context)
  val values = kotlinx.coroutines.channels.Channel<T>(kotlinx.coroutines.channels.Channel.UNLIMITED)
  scope.launch { for (value in values) watcher(value) }
  advise(lifetime) { values.trySend(it) }
}
