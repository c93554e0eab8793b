// Stand-in for the host platform's suspending handler of a source's values: each value is handled in a coroutine on
// the UI thread, under the client id that was current when the handler was added.
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource

fun <T> ISource<T>.adviseSuspendPreserveClientId(lifetime: Lifetime, handler: suspend (T) -> Unit) {
  val clientId = ClientId.current
  advise(lifetime) { value -> lifetime.launchOnUi(clientId.asContextElement()) { handler(value) } }
}
