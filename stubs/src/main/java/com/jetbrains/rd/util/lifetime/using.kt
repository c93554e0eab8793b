// Stand-in for the rd library's scoped lifetime, as the top-level name that callers import: the companion's using.
package com.jetbrains.rd.util.lifetime

inline fun <T> Lifetime.Companion.using(block: (Lifetime) -> T): T = Lifetime.using(block)

/** Runs [action] on a lifetime nested in this one, terminated when [action] ends. */
inline fun <T> Lifetime.usingNested(action: (LifetimeDefinition) -> T): T {
  val nested = createNested()
  try {
    return action(nested)
  }
  finally {
    nested.terminate()
  }
}
