// Stand-in for the host platform's UI DSL bindings: cells kept equal to observable properties both ways, and the
// cell kinds that need them.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.layout.ComponentPredicate
import javax.swing.JFileChooser
import javax.swing.JToggleButton
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.filechooser.FileNameExtensionFilter

fun <T : JToggleButton> Cell<T>.bindSelected(property: ObservableMutableProperty<Boolean>): Cell<T> {
  component.isSelected = property.get()
  component.addItemListener { property.set(component.isSelected) }
  property.afterChange { if (component.isSelected != it) component.isSelected = it }
  return this
}

fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(property: ObservableMutableProperty<String>): Cell<T> {
  val field = component.textField
  field.text = property.get()
  field.document.addDocumentListener(object : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) = property.set(field.text)
    override fun removeUpdate(e: DocumentEvent) = property.set(field.text)
    override fun changedUpdate(e: DocumentEvent) = property.set(field.text)
  })
  property.afterChange { if (field.text != it) field.text = it }
  return this
}

/** Keeps the text of the cell's field and [property] equal, both ways. */
@JvmName("bindTextComponentText")
fun <T : javax.swing.text.JTextComponent> Cell<T>.bindText(property: ObservableMutableProperty<String>): Cell<T> {
  val field = component
  field.text = property.get()
  field.document.addDocumentListener(object : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) = property.set(field.text)
    override fun removeUpdate(e: DocumentEvent) = property.set(field.text)
    override fun changedUpdate(e: DocumentEvent) = property.set(field.text)
  })
  property.afterChange { if (field.text != it) javax.swing.SwingUtilities.invokeLater { if (field.text != it) field.text = it } }
  return this
}

/** True while the cell's button is selected. */
val Cell<JToggleButton>.selected: ComponentPredicate
  get() = object : ComponentPredicate() {
    override fun invoke(): Boolean = component.isSelected
    override fun addListener(listener: (Boolean) -> Unit) = component.addItemListener { listener(component.isSelected) }
  }

/** A text field whose button lets a person pick a file that [fileChooserDescriptor] offers. */
fun Row.textFieldWithBrowseButton(fileChooserDescriptor: FileChooserDescriptor, project: Project? = null): Cell<TextFieldWithBrowseButton> {
  val field = TextFieldWithBrowseButton()
  field.button.addActionListener {
    val chooser = JFileChooser(field.text.ifEmpty { project?.basePath })
    chooser.dialogTitle = fileChooserDescriptor.title
    fileChooserDescriptor.extension?.let { chooser.fileFilter = FileNameExtensionFilter(it, it) }
    if (chooser.showOpenDialog(field) == JFileChooser.APPROVE_OPTION) field.text = chooser.selectedFile.path
  }
  return cell(field)
}

/** Shows [property]'s text in the field; the form's apply writes the field's text back. */
@JvmName("bindTextOfBrowseField")
fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(property: MutableProperty<String>): Cell<T> {
  component.text = property.get()
  onApply { property.set(component.text) }
  return this
}

/** Shows [property]'s text in the label and follows its changes. */
fun <T : javax.swing.JLabel> Cell<T>.bindText(property: com.intellij.openapi.observable.properties.ObservableProperty<String>): Cell<T> {
  component.text = property.get()
  property.afterChange { component.text = it }
  return this
}

/** Selects the cell's button, or not. */
fun <T : javax.swing.AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> {
  component.isSelected = value
  return this
}
