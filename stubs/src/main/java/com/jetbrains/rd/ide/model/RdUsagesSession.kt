// Stand-in for the rd protocol model of one usages search of the backend: whether it has finished.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

open class RdUsagesSession {
  val isSearchComplete: Property<Boolean> = Property(false)
  open val title: String get() = ""
}
