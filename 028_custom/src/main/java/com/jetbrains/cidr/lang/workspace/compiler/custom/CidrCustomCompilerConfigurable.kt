/*
 * Provides a settings page that edits the service's enabled flag and YAML definition path through
 * two observable properties bound to a Swing form. reset copies the service values into the
 * properties, the form edits them, isModified compares them with the service, and apply writes
 * both back in a single setParameters call. The path field is enabled only while the checkbox is
 * ticked, and its text is checked against the file system as the user types.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.textFieldWithBrowseButton
import com.intellij.ui.layout.ValidationInfoBuilder
import java.io.File
import javax.swing.JComponent

class CidrCustomCompilerConfigurable(private val project: Project) : SearchableConfigurable, Disposable {
  /**
   * Fetched once at construction; every compare, apply and reset goes through this one instance.
   */
  private val myCompilerService: CidrCustomCompilerService = project.getService(CidrCustomCompilerService::class.java)

  private val propertyGraph = PropertyGraph()
  private val myEnabled = propertyGraph.property(false)
  private val myPath = propertyGraph.property("")

  override fun getHelpTopic()= "settings.compiler.custom"

  override fun createComponent(): JComponent = panel {
    lateinit var enabledCheckBox: Cell<JBCheckBox>
    row {
      enabledCheckBox = checkBox(CidrCustomCompilerBundle.message("custom.compiler.use.definition.checkbox")).bindSelected(myEnabled)
    }
    indent {
      row {
        val descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor("yaml")
          .withTitle(CidrCustomCompilerBundle.message("custom.compiler.dialog.title.definition.path.yaml"))
        val cell = textFieldWithBrowseButton(descriptor, project).align(AlignX.FILL).bindText(myPath)
        cell.enabledIf(enabledCheckBox.selected)
        val textField = cell.component.textField
        // The validator is registered with this configurable as its parent, so disposing it in
        // disposeUIResources also disposes the validator; it flags any text that is not an
        // existing regular file, including an empty path.
        ComponentValidator(this@CidrCustomCompilerConfigurable).andRegisterOnDocumentListener(textField).withValidator {
          val file = File(textField.text)
          if (file.isFile) null
          else ValidationInfoBuilder(textField).error(CidrCustomCompilerBundle.message("dialog.message.file.not.found"))
        }.installOn(textField)
      }
    }
  }

  override fun getDisplayName() = CidrCustomCompilerBundle.message("custom.compiler.configurable")

  override fun getId() = "cidr.custom.compiler"

  /**
   * Compares each field with the service, so changing a value and changing it back leaves the page
   * unmodified.
   */
  override fun isModified() = myEnabled.get() != myCompilerService.isEnabled || myPath.get() != myCompilerService.customDefinitionPath

  override fun apply() { myCompilerService.setParameters(myEnabled.get(), myPath.get()) }

  override fun reset() {
    myEnabled.set(myCompilerService.isEnabled)
    myPath.set(myCompilerService.customDefinitionPath)
  }

  override fun disposeUIResources() {
    super<SearchableConfigurable>.disposeUIResources()
    // Disposes this instance and the children registered on it, such as the validator above;
    // dispose itself holds no state.
    Disposer.dispose(this)
  }

  override fun dispose() {}
}
