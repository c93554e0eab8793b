// Stand-in for the language backend's rd model of its symbol caches: whether the first update is done and whether
// any update runs now.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.Property

class RadCacheStateModel {
  val isInitialUpdateFinished: Property<Boolean> = Property(false)
  val isIdle: Property<Boolean> = Property(true)
}

val Solution.radCacheStateModel: RadCacheStateModel get() = extModel(RadCacheStateModel::class.java) { RadCacheStateModel() }
