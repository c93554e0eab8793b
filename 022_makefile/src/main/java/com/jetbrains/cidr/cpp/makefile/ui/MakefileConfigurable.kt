/*
 * A project settings page that edits the Makefile project settings through a form. The form is
 * bound to a `State` snapshot read once from `MakefileSettingsFacade`, and only the build
 * directory field is checked, on input and on apply. On apply the bindings copy the form into
 * `State`, and `State.apply` writes it back through the facade. `createPanel` pauses
 * `MkToolchainsListener`, and `disposeUIResources` unpauses it. When the project has no linked
 * Makefile settings, the page shows only a centered label and applying does nothing.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.text.nullize
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.io.CPPLocalPathFactory
import com.jetbrains.cidr.cpp.makefile.MakefileBundle
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.MakefileWorkspace
import com.jetbrains.cidr.cpp.makefile.io.MkPathUtils
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileProjectAnalyzer.Type
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsFacade
import com.jetbrains.cidr.cpp.makefile.settings.MkLocalSettingsHolder
import com.jetbrains.cidr.cpp.makefile.settings.MkSharedSettingsHolder
import com.jetbrains.cidr.cpp.makefile.settings.MkToolchainsListener
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.toolchainComboBox
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import java.nio.file.InvalidPathException
import javax.swing.JTextField
import kotlin.reflect.KMutableProperty0
import org.intellij.lang.annotations.Language

class MakefileConfigurable(val project: Project) : BoundConfigurable(MakefileUtil.ID.readableName, "settings.makefiles") {

  /**
   * The snapshot is taken once, when the page is constructed. Every binding closure below reads
   * and writes this object, and `apply` pushes it to the settings.
   */
  private val state: State = State.getInstance(project)
  /**
   * Set only when the full form is built. It stays null for the empty-project page, which is why
   * disposal checks it.
   */
  private var toolchainComboBox: CPPToolchainsComboBox? = null
  /**
   * Looked up again on each access rather than stored.
   */
  private val workspace: CidrWorkspace get() = MakefileWorkspace.getInstance(project)


  override fun createPanel(): DialogPanel {
    // This pause pairs with the unpause in the `finally` block of `disposeUIResources`.
    MkToolchainsListener.pauseListener()
    // With no linked settings, the page has no bound fields, so `super.apply` copies nothing and
    // `State.apply` returns early.
    return if (MakefileUtil.linkedProjectSettings(project).isEmpty()) {
      panel {
        row {
          label(MakefileBundle.message("configurable.empty.text"))
            .align(Align.CENTER)
        }.resizableRow()
      }
    }
    else {
      panel {
        row(ToolchainsBundle.message("cpp.toolchain") + ":") {
          toolchainComboBox = toolchainComboBox(MakefileConfigurableCreatePanelClosure2x1x1(state))
            .align(AlignX.FILL)
            .component
        }
        row(MakefileBundle.message("build.directory.label") + ":") {
          // The field is created without a browse listener. The listener is attached in
          // `applyToComponent` below, using this workspace and a folder-only chooser.
          textFieldWithBrowseButtonNoListener(MakefileConfigurableCreatePanelClosure2x2x1(state))
            .applyToComponent {
              val browseDialogTitle = MakefileBundle.message("build.directory.browse.dialog.title")
              val fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor()
              this.addBrowseFolderListener(buildDirectoryBrowseListener(browseDialogTitle, workspace, fileChooserDescriptor))
              ((this.childComponent) as? JBTextField)?.emptyText?.text = "."
            }
            .validationOnInput(buildDirectoryValidator)
            .validationOnApply(buildDirectoryValidator)
            .align(AlignX.FILL)
        }

        row(MakefileBundle.message("build.options.label") + ":") {
          // The empty-text hint shows the effective default options. The bound value itself stays
          // empty until the user types something.
          expandableTextField()
            .bindText(MakefileConfigurableCreatePanelClosure2x3x1(state))
            .applyToComponent { emptyText.text = MkSharedSettingsHolder.EFFECTIVE_DEFAULT_BUILD_OPTIONS }
            .align(AlignX.FILL)
        }

        group(MakefileBundle.message("preconfigure.project.row.title")) {
          row(MakefileBundle.message("preconfigure.project.commands.field.label") + ":") {
            // A custom multiline field, bound through a property adapter built in the companion's
            // `multilineExpandableTextField`.
            multilineExpandableTextField(MakefileConfigurableCreatePanelClosure2x4x1x1(state))
              .applyToComponent { emptyText.text = MakefileBundle.message("common.example", PRE_CONFIGURE_COMMANDS_EXAMPLE) }
              .comment(MakefileBundle.message("preconfigure.project.commands.field.comment"), 100)
              .align(AlignX.FILL)
          }
        }

        group(MakefileBundle.message("reload.project.row.title")) {
          row(MakefileBundle.message("switches.field.label") + ":") {
            expandableTextField()
              .bindText(MakefileConfigurableCreatePanelClosure2x5x1x1(state))
              .align(AlignX.FILL)
          }
          row(MakefileBundle.message("build.target.label") + ":") {
            textField()
              .bindText(MakefileConfigurableCreatePanelClosure2x5x2x1(state))
              .applyToComponent {
                toolTipText = MakefileBundle.message("build.target.tooltip")
              }
              .align(AlignX.FILL)
          }
          row(MakefileBundle.message("clean.target.label") + ":") {
            textField()
              .bindText(MakefileConfigurableCreatePanelClosure2x5x3x1(state))
              .align(AlignX.FILL)
          }
        }
      }
    }
  }

  /**
   * The order matters. `super.apply` copies the form into `state` through the bindings, so calling
   * `state.apply` before it would write the old values.
   */
  override fun apply() {
    validate()
    super.apply()
    state.apply(project)
  }

  /**
   * The `finally` block unpauses the toolchain listener even if disposing the UI or the combo box
   * throws.
   */
  override fun disposeUIResources() {
    try {
      super.disposeUIResources()
      if (toolchainComboBox != null) {
        Disposer.dispose(toolchainComboBox!!)
      }
    }
    finally {
      MkToolchainsListener.unpauseListener()
    }
  }

  /**
   * Never throws as written. Checks are attached per field in `createPanel`.
   */
  @Throws(ConfigurationException::class)
  fun validate() {
    // All controls are validated via Kotlin DSL API
  }

  /**
   * Resolves the field text against the absolute project path. Example with project /work/proj:
   * "build" gives /work/proj/build, which is inside the project, so it returns null. "../out"
   * gives /work/out, which is outside, so it returns a warning. An empty field resolves to the
   * project directory itself and returns null. A malformed path raises `InvalidPathException` and
   * returns an error.
   */
  private val buildDirectoryValidator: ValidationInfoBuilder.(TextFieldWithBrowseButton) -> ValidationInfo? = { field ->
    try {
      val buildDirectoryFieldText = field.childComponent.getPlatformIndependentPathOrDefault()
      CPPLocalPathFactory.getPath(buildDirectoryFieldText)
      val projectDirectory = MkPathUtils.toAbsoluteNormalizedPath(workspace.projectPath)
      val buildDirectory = MkPathUtils.toAbsoluteNormalizedPath(projectDirectory.resolve(buildDirectoryFieldText))
      // The build directory may equal the project directory or sit anywhere beneath it. Anything
      // else only produces a warning, not an error.
      if (MkPathUtils.isSameFileAs(projectDirectory, buildDirectory)) {
        null
      } else if (MkPathUtils.isAncestorOf(projectDirectory, buildDirectory)) {
        null
      } else {
        warning(MakefileBundle.message("build.directory.outside.project.directory"))
      }
    }
    catch (e: InvalidPathException) {
      error(MakefileBundle.message("build.directory.invalid"))
    }
  }

  /**
   * A mutable mirror of the facade settings. `buildSystemName` and `modules` are read-only here
   * and are passed back to the settings unchanged.
   */
  data class State(
    var projectPath: String = "",
    override var toolchainName: String = "",
    override val buildSystemName: String? = null,
    override var buildDirectory: String = ".",
    var buildOptions: String = "",
    override var preConfigureCommands: String = "",
    override var buildTarget: String = "",
    override var cleanTarget: String = "",
    override var analyzerType: Type = Type.OUTPUT_PARSING,
    override var switches: String = "",
    val modules: Set<String> = emptySet()
  ) : MkLocalSettingsHolder, MkSharedSettingsHolder {

    /**
     * The setter acts only on true. Setting false leaves `analyzerType` as it was, so while it is
     * `OUTPUT_PARSING` the getter still returns true.
     */
    var parsingAnalyzerType: Boolean
      get() = analyzerType == Type.OUTPUT_PARSING
      set(value) { if (value) analyzerType = Type.OUTPUT_PARSING}

    @RequiresEdt
    fun apply(project: Project) {
      // Matches the empty-page case in `createPanel`: with nothing linked, nothing is written.
      if (MakefileUtil.linkedProjectSettings(project).isEmpty()) return
      val settings = MakefileSettingsFacade(project)
      // The closure wraps this `State`. The facade's `apply` call receives it together with the
      // project and a null second argument.
      settings.apply(project, null, MakefileConfigurableStateApplyClosure(this))
    }

    @RequiresEdt
    internal fun doApply(settings: MakefileSettingsFacade) {
      settings.externalProjectPath = projectPath
      // A blank toolchain name is stored as null. `getInstance` turns a null name back into "".
      settings.toolchainName = toolchainName.nullize(true)
      settings.buildSystemName = buildSystemName
      // Trims and converts backslashes to slashes, so " out\dbg " is stored as "out/dbg".
      settings.buildDirectory = buildDirectory.getPlatformIndependentPath()
      settings.buildOptions = buildOptions
      settings.preConfigureCommands = preConfigureCommands
      // Build and clean targets are trimmed. Build options, switches and pre-configure commands
      // are stored exactly as typed.
      settings.buildTarget = buildTarget.trim()
      settings.cleanTarget = cleanTarget.trim()
      settings.analyzerType = analyzerType
      settings.switches = switches
      settings.modules = modules
    }

    companion object {
      /**
       * Builds the snapshot from the facade, turning null toolchain and target values into "" so
       * the text bindings never see null.
       */
      fun getInstance(project: Project): State = MakefileSettingsFacade(project).let {
        State(
          it.externalProjectPath,
          it.toolchainName ?: "",
          it.buildSystemName,
          it.buildDirectory,
          it.buildOptions,
          it.preConfigureCommands,
          it.buildTarget ?: "",
          it.cleanTarget ?: "",
          it.analyzerType,
          it.switches,
          it.modules
        )
      }
    }
  }

  private companion object {
    @Language("sh")
    private const val PRE_CONFIGURE_COMMANDS_EXAMPLE = "autoreconf --force --install --verbose && ./configure"

    /**
     * The browse button is deliberately left without a listener here. The caller adds one with its
     * own title and chooser.
     */
    private fun Row.textFieldWithBrowseButtonNoListener(property: KMutableProperty0<String>): Cell<TextFieldWithBrowseButton> {
      val textComponent = TextFieldWithBrowseButton()
      return cell(textComponent)
        .bindText(property)
    }

    private fun Row.multilineExpandableTextField(property: KMutableProperty0<String>): Cell<JBTextField> {
      // The getter maps null field text to "", so the bound property always receives a string.
      return cell(MakefileConfigurableCompanionMultilineExpandableTextFieldExpandableTextFieldClosure())
        .bind({ textField -> textField.text ?: "" }, MakefileConfigurableCompanionMultilineExpandableTextFieldClosure2, property.toMutableProperty())
    }

    private fun TextFieldWithBrowseButton.buildDirectoryBrowseListener(
      browseDialogTitle: @NlsContexts.DialogTitle String,
      workspace: CidrWorkspace,
      fileChooserDescriptor: FileChooserDescriptor,
    ) = MakefileConfigurableCompanionBuildDirectoryBrowseListenerClosure(fileChooserDescriptor, this, workspace, browseDialogTitle, workspace.project)

    private fun String.getPlatformIndependentPath() = this.trim().replace('\\', '/')

    /**
     * Only a null field yields ".". Empty or blank text trims to "", which the validator resolves
     * to the project directory.
     */
    private fun JTextField?.getPlatformIndependentPathOrDefault(): String =
      this?.text?.trim()?.replace('\\', '/') ?: "."
  }
}
