// Stand-in for the rd protocol model of a backend refactoring wizard: its page or running task, and the user's clicks.
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rider.model.RdCancelableProgress

class WizardForm {
  val page: Property<AbstractPage?> = Property(null)
  val executeTask: Property<RdCancelableProgress?> = Property(null)
  val hasBack: Property<Boolean> = Property(false)
  val activated: Signal<Unit> = Signal()
  val continueClicked: Signal<Unit> = Signal()
  val backClicked: Signal<Unit> = Signal()
  val formClosed: Signal<Unit> = Signal()
}
