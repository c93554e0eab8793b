// Stand-in for the rd protocol model of the language backend's resolve measurements: counts and timed operations.
package com.jetbrains.rider.model

import kotlin.time.Duration

enum class RadResolveReferencesStage { CollectingReachableFiles, ResolvingReferences }

data class RadNamedTimeSpan(val title: String, val duration: Duration)

data class RadMeasurements(
  val filesNumber: Int,
  val refsNumber: Int,
  val unresolved: Int,
  val operations: List<RadNamedTimeSpan>,
)
