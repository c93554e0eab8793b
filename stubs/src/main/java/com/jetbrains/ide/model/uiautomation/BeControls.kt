// Stand-in for the protocol UI model's controls: labels, links, buttons, check boxes, text boxes, combo boxes,
// grids and panels, each holding what it shows as properties.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A control showing a text, with the index of its mnemonic character (-1 where it has none). */
open class BeAbstractText : BeControl() {
  val shortcutIndex: Property<Int> = Property(-1)
}

class BeLabel(val text: IProperty<String>) : BeAbstractText() {
  constructor(multiline: Boolean) : this(Property(""))
}

class BeRichText(val text: IProperty<com.jetbrains.rd.ide.model.RichAttributedTextModel>) : BeAbstractText()

class BeLink(val text: String, val action: () -> Unit) : BeControl()

class BeButton(val text: String, val action: () -> Unit) : BeControl()

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

class BeTextBox(val text: IProperty<String>) : BeControl() {
  val validation: Property<ValidationStates> = Property(ValidationStates.validationPassed)
  val validationMessage: Property<String?> = Property(null)
}

class BeComboBox(val selected: IProperty<*>, val items: List<*>, val renderedItems: List<BeControl>) : BeControl() {
  /** The rendered items the client shows. */
  val values: MutableList<BeControl> = ArrayList(renderedItems)
}

/** An editable combo box: an editor control and the items to pick from. */
class BeEditorComboBox(val editor: BeControl) : BeControl() {
  val values: MutableList<BeControl> = ArrayList()
  val selectedIndex: Property<Int> = Property(-1)
  val validationStyle: Property<ValidationStyle> = Property(ValidationStyle.Tooltip)
}

class ValidationResult(val state: ValidationStates, val message: String? = null)

class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

open class BeBorder

class BeEmptyBorder : BeBorder()

class BeTitledBorder(val title: String?, val titleOffset: Int, val outsideMargin: BeMargin) : BeBorder()

class BeScrollablePanel(val content: BeControl, val scrollbarPolicy: BeScrollbarPolicy) : BeControl()

/** A grid of rows; each row holds one or more children side by side, each with its sizing. */
class BeGrid(val name: String?) : BeControl() {
  class Cell(val control: BeControl, val width: BeSizingType, val height: BeSizingType)

  val rows: MutableList<MutableList<Cell>> = ArrayList()
}

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded: IProperty<Boolean> = Property(expanded)
}
