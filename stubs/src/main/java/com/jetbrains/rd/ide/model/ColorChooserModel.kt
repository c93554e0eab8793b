// Stand-in for the rd protocol model of the colour pickers the backend asks the frontend to open.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList

/** How a picker opens: as a dialog or a popup, with its caption, first colour and opacity. */
data class ColorChooserParameters(
  val pickerType: ColorPickerType,
  val caption: String,
  val preselectedColor: RgbColor?,
  val enableOpacity: Boolean,
  val opacityInPercent: Boolean,
)

/** One picker: what it opens with, and the colours picked and its closing, told back to the backend. */
class ColorChooserSession(val param: ColorChooserParameters, val projectId: RdProjectId?) {
  val colorChanged: Signal<RgbColor?> = Signal()
  val closed: Signal<Unit?> = Signal()
}

class ColorChooserModel {
  val colorChooserSessions: ViewableList<ColorChooserSession> = ViewableList()
}
