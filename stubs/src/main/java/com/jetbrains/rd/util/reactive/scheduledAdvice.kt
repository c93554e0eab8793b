// Stand-in for the rd library's advice whose handler runs on a given scheduler.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <T> ISource<T>.adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (T) -> Unit) =
  advise(lifetime) { value -> scheduler.queue { if (lifetime.isAlive) handler(value) } }
