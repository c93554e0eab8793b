// Stand-in for the rd library's lifetime that ends when either of two lifetimes ends.
package com.jetbrains.rd.util.lifetime

infix fun Lifetime.intersect(other: Lifetime): Lifetime {
  val both = LifetimeDefinition()
  onTermination { both.terminate() }
  other.onTermination { both.terminate() }
  return both
}
