// Stand-in for the rd protocol model of a popup shown on the client: its content and look, where it stands, the
// result the client closes it with and the signals of its loading and size.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeAbstractPopup(
  val content: BeControl,
  val title: String?,
  val adText: String?,
  val context: BePopupPositionContext?,
  val isFocusable: Boolean,
  val modal: Boolean,
) : BeControl() {
  /** Whether the model is sent to a client; the stand-in host has no client, so it is once a popup shows it. */
  @Volatile var isBound: Boolean = false
  val result: Property<DialogResult?> = Property(null)
  val loaded: Signal<Unit> = Signal()
  val resize: Signal<BeControlSize> = Signal()

  init {
    children += content
  }
}
