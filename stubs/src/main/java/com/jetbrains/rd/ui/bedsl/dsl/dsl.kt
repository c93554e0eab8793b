// Stand-in for the protocol UI DSL: functions that build the control tree, and its modifiers.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.*
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

fun verticalGrid(name: String? = null, content: VerticalGridBuilder.() -> Unit): BeGrid =
  BeGrid(name).also { grid ->
    VerticalGridBuilder(grid).content()
    grid.rows.forEach { row -> row.forEach { grid.children += it.control } }
  }

fun scrollablePanel(scrollbarPolicy: BeScrollbarPolicy = BeScrollbarPolicy.BOTH, content: () -> BeControl): BeScrollablePanel =
  content().let { BeScrollablePanel(it, scrollbarPolicy).apply { children += it } }

fun label(text: String): BeLabel = BeLabel(Property(text))

fun label(text: IPropertyView<String>, lifetime: Lifetime): BeLabel =
  BeLabel(Property(text.value)).also { label -> text.advise(lifetime) { label.text.set(it) } }

fun checkbox(text: String, property: IProperty<Boolean>, lifetime: Lifetime): BeCheckbox = BeCheckbox(text, property)

fun textBox(property: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox(property)

fun <T> combobox(property: IProperty<T>, lifetime: Lifetime, values: List<T>, render: (T) -> BeControl): BeComboBox =
  BeComboBox(property, values, values.map(render))

/** A combo box over [values] starting at [selected]; [onSelected] hears each choice the client makes. */
fun <T> Lifetime.combobox(values: List<T>, selected: T, title: String, onSelected: (T) -> Unit, render: (T) -> BeControl): BeComboBox {
  val property = Property(selected)
  property.change.advise(this, onSelected)
  return BeComboBox(property, values, values.map(render))
}

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border = border }

fun <T : BeControl> T.withMargin(margin: BeMargin): T = withMargin(margin.left, margin.top, margin.right, margin.bottom)

fun <T : BeControl> T.withPreferredSize(width: Int? = null, height: Int? = null): T = apply {
  preferredWidth = width
  preferredHeight = height
}

/** Checks the text box's value with [rule] now and on each change. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { value ->
    val result = rule(value)
    validation.value = result.state
    validationMessage.value = result.message
  }
}

fun <T : BeControl> T.withMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): T = apply {
  margin = intArrayOf(left, top, right, bottom)
}

fun <T : BeControl> T.withMinSize(width: Int? = null, height: Int? = null): T = apply {
  minWidth = width
  minHeight = height
}

fun <T : BeControl> T.withMaxSize(width: Int? = null, height: Int? = null): T = apply {
  maxWidth = width
  maxHeight = height
}

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { fontStyle = style }

/** The text a title or label shows: this text without its mnemonic mark. */
fun String.getText(): String = com.intellij.util.ui.UIUtil.removeMnemonic(this)
