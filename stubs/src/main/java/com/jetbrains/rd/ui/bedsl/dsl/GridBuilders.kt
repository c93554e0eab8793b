// Stand-in for the protocol UI DSL's grid builders: rows of one control, or rows that children are added to.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeSizingType

open class SpanGridBuilder internal constructor(val grid: BeGrid) {
  /** Starts a new row with the control that [content] makes. */
  fun newRowChild(height: BeSizingType = BeSizingType.Fit, width: BeSizingType = BeSizingType.Fill, content: () -> BeControl) {
    grid.rows += mutableListOf(BeGrid.Cell(content(), width, height))
  }

  /** Adds the control that [content] makes to the current row. */
  fun existingRowChild(width: BeSizingType = BeSizingType.Fill, height: BeSizingType = BeSizingType.Fit, content: () -> BeControl) {
    if (grid.rows.isEmpty()) grid.rows += mutableListOf<BeGrid.Cell>()
    grid.rows.last() += BeGrid.Cell(content(), width, height)
  }
}

class VerticalGridBuilder internal constructor(grid: BeGrid) : SpanGridBuilder(grid) {
  /** A row of the control that [content] makes. */
  fun row(content: () -> BeControl) = newRowChild(content = content)
}
