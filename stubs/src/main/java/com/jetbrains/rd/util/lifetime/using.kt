// Stand-in for the rd library's scoped lifetime, as the top-level name that callers import: the companion's using.
package com.jetbrains.rd.util.lifetime

inline fun <T> Lifetime.Companion.using(block: (Lifetime) -> T): T = Lifetime.using(block)
