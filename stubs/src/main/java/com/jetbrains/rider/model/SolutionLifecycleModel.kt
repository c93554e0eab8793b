// Stand-in for the rd protocol model of the backend solution's lifecycle: set when the backend's full startup is over.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.Property

class SolutionLifecycleModel {
  val fullStartupFinished = Property<Unit?>(null)
}
