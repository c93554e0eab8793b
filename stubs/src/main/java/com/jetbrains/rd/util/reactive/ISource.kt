// Stand-in for the rd library's ISource: something that calls its handlers with values while their lifetime lasts.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)

  /** Advises [handler] to run on [scheduler] for each value, while [lifetime] lives. */
  fun adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (T) -> Unit) =
    advise(lifetime) { value -> scheduler.queue { if (!lifetime.isTerminated) handler(value) } }
}
