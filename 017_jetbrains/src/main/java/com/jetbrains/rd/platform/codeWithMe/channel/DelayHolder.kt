/*
 * Holds a Duration that starts at zero and is kept in an AtomicReference, so any thread reads the
 * latest value set.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration

internal class DelayHolder : DelaySource {
  private val delay = AtomicReference(Duration.ZERO)

  override fun getDelay(): Duration = delay.get()
  override fun setDelay(delay: Duration) = this.delay.set(delay)
}
