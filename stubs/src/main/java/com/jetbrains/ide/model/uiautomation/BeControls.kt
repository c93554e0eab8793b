// Stand-in for the protocol UI model's controls: labels, links, buttons, check boxes, text boxes, combo boxes,
// grids and panels, each holding what it shows as properties.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

class BeLabel(val text: IPropertyView<String>) : BeControl()

class BeLink(val text: String, val action: () -> Unit) : BeControl()

class BeButton(val text: String, val action: () -> Unit) : BeControl()

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

class BeTextBox(val text: IProperty<String>) : BeControl() {
  val validation: Property<ValidationStates> = Property(ValidationStates.validationPassed)
  val validationMessage: Property<String?> = Property(null)
}

class BeComboBox<T>(val selected: IProperty<T>, val items: List<T>, val renderedItems: List<BeControl>) : BeControl()

class BeScrollablePanel(val content: BeControl, val scrollbarPolicy: BeScrollbarPolicy) : BeControl()

/** A grid of rows; each row holds one or more children side by side, each with its sizing. */
class BeGrid(val name: String?) : BeControl() {
  class Cell(val control: BeControl, val width: BeSizingType, val height: BeSizingType)

  val rows: MutableList<MutableList<Cell>> = ArrayList()
}

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded: IProperty<Boolean> = Property(expanded)
}
