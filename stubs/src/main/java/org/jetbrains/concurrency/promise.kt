// Stand-in for the host platform's Kotlin promise helpers.
package org.jetbrains.concurrency

val Promise<*>.isPending: Boolean
  get() = state == Promise.State.PENDING
