// Stand-in for the rd protocol model of a balloon shown on the client: its content, look and place, the signal the
// client sends when it hides it and the one the backend sends when its layout changes.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** A balloon's look: its title and colours. */
data class BeBalloonSettings(val title: String?, val fillColor: AbstractColor?, val borderColor: AbstractColor?)

class BeBalloon(val content: BeBehaviorControl, val settings: BeBalloonSettings) {
  val context: Property<BePopupPositionContext?> = Property(null)
  /** Fired by the client with whether the balloon was closed as accepted. */
  val hideWithResult: Signal<Boolean> = Signal()
  val updateLayout: Signal<Unit> = Signal()
}
