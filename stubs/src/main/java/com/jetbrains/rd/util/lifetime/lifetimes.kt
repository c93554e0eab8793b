// Stand-in for the rd library's lifetime extensions.
package com.jetbrains.rd.util.lifetime

val Lifetime.isNotAlive: Boolean get() = isTerminated

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val Lifetime.isAlive: Boolean get() = !isTerminated
