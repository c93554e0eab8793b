package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

/** Orders the processes offered for profiling by their names, then by process id. */
internal class DotnetSelfProfilingProcessesSpecialInlinedSortedByClosure : Comparator<ProfiledProcessInfo> {
  override fun compare(a: ProfiledProcessInfo, b: ProfiledProcessInfo): Int = compareValuesBy(a, b, { it.name }, { it.pid })
}
