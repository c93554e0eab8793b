// Stand-in for the protocol UI model's control: a node of a control tree with margins, sizes, a text style and a
// visibility; the tree is only a model here, nothing draws it.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val children: MutableList<BeControl> = ArrayList()
  val visible: Property<ControlVisibility> = Property(ControlVisibility.Visible)
  val enabled: Property<Boolean> = Property(true)
  val focusable: Property<Boolean> = Property(false)
  val tooltip: Property<String?> = Property(null)
  val controlId: Property<String> = Property("")
  val dataId: com.jetbrains.rd.util.reactive.OptProperty<Int> = com.jetbrains.rd.util.reactive.OptProperty()
  val validationResult: Property<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
  var border: BeBorder? = null
  var preferredWidth: Int? = null
  var preferredHeight: Int? = null
  var margin: IntArray = IntArray(4)
  var minWidth: Int? = null
  var maxWidth: Int? = null
  var minHeight: Int? = null
  var maxHeight: Int? = null
  var fontStyle: BeFontStyle? = null

  /** Reads a control of a type this side does not know as a plain control. */
  companion object : com.jetbrains.rd.framework.IAbstractDeclaration<BeControl> {
    override fun readUnknownInstance(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer,
                                     unknownId: com.jetbrains.rd.framework.RdId, size: Int): BeControl {
      buffer.position += size
      return BeControl()
    }
  }
}
