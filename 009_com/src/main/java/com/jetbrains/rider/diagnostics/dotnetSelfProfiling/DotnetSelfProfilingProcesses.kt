/*
 * Keeps a concurrent set of processes registered for self-profiling, each held only while its
 * lifetime lasts.
 */
package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime

object DotnetSelfProfilingProcesses {
  private val set = ContainerUtil.newConcurrentSet<ProfiledProcessInfo>()

  /**
   * Each read sorts into a fresh list, unaffected by later adds or removes.
   */
  val processes: Collection<ProfiledProcessInfo>
    get() = set.sortedWith(DotnetSelfProfilingProcessesSpecialInlinedSortedByClosure()).toList()

  fun add(lifetime: Lifetime, userFriendlyName: String, pid: Int) {
    val info = ProfiledProcessInfo(userFriendlyName, pid)
    lifetime.bracketOrThrow({ set.add(info) }, { set.remove(info) })
  }
}
