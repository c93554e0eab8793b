// Stand-in for the host platform's ClientId: the id of the client (local or remote) that code runs for.
package com.intellij.codeWithMe

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  override fun toString(): String = "ClientId($value)"

  companion object {
    /** The client of this process. */
    @JvmStatic val localId: ClientId = ClientId(System.getProperty("host.clientId", "Host"))

    private val threadCurrent = ThreadLocal<ClientId?>()

    @JvmStatic val currentOrNull: ClientId? get() = threadCurrent.get()

    @JvmStatic val current: ClientId get() = currentOrNull ?: localId

    @JvmStatic fun isCurrentlyUnderLocalId(): Boolean = current == localId

    /** The coroutine context that keeps the current client in the coroutines started with it. */
    @JvmStatic fun coroutineContext(): CoroutineContext = current.asContextElement()

    /** Runs [action] under [clientId], which the caller names explicitly. */
    @JvmStatic fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId, action)

    @JvmStatic fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val before = threadCurrent.get()
      threadCurrent.set(clientId)
      try {
        return action()
      }
      finally {
        threadCurrent.set(before)
      }
    }

    internal fun swap(clientId: ClientId?): ClientId? = threadCurrent.get().also { threadCurrent.set(clientId) }
  }
}

/** A coroutine context element under which the coroutine runs for this client. */
fun ClientId.asContextElement(): CoroutineContext.Element = ClientIdElement(this)

@JvmName("clientIdContextElement")
fun asContextElement(clientId: ClientId): CoroutineContext.Element = clientId.asContextElement()

private class ClientIdElement(private val clientId: ClientId) : ThreadContextElement<ClientId?> {
  companion object Key : CoroutineContext.Key<ClientIdElement>

  override val key: CoroutineContext.Key<*> get() = Key

  override fun updateThreadContext(context: CoroutineContext): ClientId? = ClientId.swap(clientId)

  override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) {
    ClientId.swap(oldState)
  }
}
