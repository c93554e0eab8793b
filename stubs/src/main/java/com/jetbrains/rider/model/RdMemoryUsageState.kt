// Stand-in for the rd protocol model's RdMemoryUsageState: the backend's memory figures, a plain data holder.
package com.jetbrains.rider.model

data class RdMemoryUsageState(
  val privateMemorySize: Long,
  val virtualMemorySize: Long,
  val workingSet: Long,
  val allocatedManagedMemory: Long,
  val collectionCount0: Long,
  val collectionCount1: Long,
  val collectionCount2: Long,
  val collectionCountLoh: Long,
)
