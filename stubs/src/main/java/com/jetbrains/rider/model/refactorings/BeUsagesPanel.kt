// Stand-in for the protocol UI model of a refactoring page's usages panel: the usages the backend finds and the
// user's ticks on them.
package com.jetbrains.rider.model.refactorings

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.RdUsagesModel
import com.jetbrains.rd.util.reactive.Signal

class BeUsagesPanel(val projectId: com.jetbrains.rd.ide.model.RdProjectId, val content: RdUsagesModel, val checkBoxesState: CheckBoxesState) : BeControl() {
  /** The index of a usage the user ticks. */
  val setChecked: Signal<Int> = Signal()
  /** The index of a usage the user unticks. */
  val setUnchecked: Signal<Int> = Signal()
}
