// Stand-in for the rd library's lifetime extensions.
package com.jetbrains.rd.util.lifetime

val Lifetime.isNotAlive: Boolean get() = isTerminated

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val Lifetime.isAlive: Boolean get() = !isTerminated

/** Fails when the lifetime has ended. */
fun Lifetime.assertAlive() {
  check(!isTerminated) { "lifetime is terminated" }
}

/** Runs [action] when the lifetime ends. */
operator fun Lifetime.plusAssign(action: () -> Unit) = onTermination(action)

@JvmName("isAliveNow")
fun Lifetime.isAlive(): Boolean = !isTerminated
