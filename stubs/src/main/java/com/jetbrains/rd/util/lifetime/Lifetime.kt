// Stand-in for the rd library's Lifetime: a scope that ends once and then runs its termination actions, newest first.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifetime internal constructor() {
  private val actions = ArrayList<() -> Unit>()
  @Volatile private var terminated = false
  private var scope: CoroutineScope? = null

  val isTerminated: Boolean get() = terminated

  val isAlive: Boolean get() = !terminated

  /** Runs [action] when this lifetime ends; at once when it has ended already. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  /** Adds [action] to run at termination; false (and nothing added) when this lifetime has ended. */
  fun onTerminationIfAlive(action: () -> Unit): Boolean = synchronized(actions) {
    if (terminated) false else { actions += action; true }
  }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  /** Runs [action] only while this lifetime is alive; null when it has ended. */
  fun <T> executeIfAlive(action: () -> T): T? = if (isTerminated) null else action()

  /** Runs [opening] and registers [terminationAction] if this lifetime is alive; null otherwise. */
  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (terminated) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  /** Runs [opening] and registers [terminationAction]; this lifetime must be alive. */
  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T {
    check(!terminated) { "the lifetime has ended" }
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  /** Runs [opening] and registers [terminationAction] if this lifetime is alive; null otherwise. */
  fun <T> bracket(opening: () -> T, terminationAction: () -> Unit): T? = bracketIfAlive(opening, terminationAction)

  /** A coroutine scope cancelled when this lifetime ends. */
  val coroutineScope: CoroutineScope
    get() = synchronized(actions) {
      scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Default).also { s ->
        scope = s
        if (terminated) s.cancel() else actions += { s.cancel() }
      }
    }

  protected fun doTerminate(): Boolean {
    val toRun = synchronized(actions) {
      if (terminated) return false
      terminated = true
      actions.toList().also { actions.clear() }
    }
    for (action in toRun.asReversed()) {
      try { action() } catch (t: Throwable) { System.err.println("[rd] termination action failed: $t") }
    }
    return true
  }

  companion object {
    /** The lifetime that never ends. */
    @JvmField val Eternal: Lifetime = Lifetime()

    val eternal: Lifetime get() = Eternal

    /** Runs [block] with a lifetime that ends when it returns. */
    inline fun <T> using(block: (Lifetime) -> T): T {
      val definition = LifetimeDefinition()
      try {
        return block(definition.lifetime)
      }
      finally {
        definition.terminate()
      }
    }
  }
}
