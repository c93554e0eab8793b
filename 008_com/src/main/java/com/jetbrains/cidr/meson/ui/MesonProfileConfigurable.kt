/*
 * Edits one Meson build profile in a settings panel built with the Kotlin UI DSL. The field values
 * live in PropertyGraph properties that the widgets bind to, and the delegated vars read and write
 * them through normalizing transforms. `uiProfile` rebuilds a profile from those vars on each
 * read, so `isModified` compares it with the committed `profile`, `apply` commits it and caches
 * the executable, and `reset` writes the committed profile back into the properties. Toolchain
 * choices are turned into a Toolchain object in `toolchainProperty`, which both the executable
 * combo box and the external tool configurable observe.
 */
package com.jetbrains.cidr.meson.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.options.DslConfigurableBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.util.ui.showingScope
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBoxWithRenaming
import com.jetbrains.cidr.cpp.toolchains.toolchainComboBox
import com.jetbrains.cidr.meson.bundle.MesonBundle.message
import com.jetbrains.cidr.meson.settings.MesonProjectSettings.MesonProfile
import com.jetbrains.cidr.meson.settings.MesonProjectSettings.MesonProfile.CompilerInfoSelection
import com.jetbrains.cidr.meson.settings.MesonSettingsUtil.DEFAULT_BUILD_OPTIONS
import com.jetbrains.cidr.meson.settings.MesonSettingsUtil.DEFAULT_SETUP_OPTIONS
import com.jetbrains.cidr.meson.settings.MesonSettingsUtil.joinBuildOptions
import com.jetbrains.cidr.meson.settings.MesonSettingsUtil.joinSetupOptions
import com.jetbrains.cidr.meson.ui.executable.MesonCacheExecutableWithBrowseActionComboBox
import com.jetbrains.cidr.meson.ui.executable.MesonExecutableCacheService
import com.jetbrains.cidr.meson.ui.executable.MesonExternalToolConfigurable
import java.util.concurrent.atomic.AtomicBoolean

class MesonProfileConfigurable(initialProfile: MesonProfile, public val project: Project)
  : DslConfigurableBase(), Disposable {
  private val propertyGraph = PropertyGraph()
  private val toolchainNameProperty = propertyGraph.property<String?>(null)
  private val buildDirProperty = propertyGraph.property("")
  private val buildOptionsProperty = propertyGraph.property("")
  private val setupProperty = propertyGraph.property("")
  private val mesonExecutableProperty = propertyGraph.property("")
  private val compilerInfoSelectionProperty = propertyGraph.property(MesonProfile.CompilerInfoSelection.AUTOMATICALLY)

  /**
   * Reading passes the stored name through `normalizeToolchainName`, while writing stores the
   * value unchanged, so normalization is applied only on the way out.
   */
  private val normalizedToolchainNameProperty = toolchainNameProperty.transform({ CPPToolchains.Toolchain.normalizeToolchainName(it) }, { it })
  private val normalizedMesonExecutableProperty = mesonExecutableProperty.transform({ normalizeMesonExecutable(it) }, { denormalizeMesonExecutable(it) })
  private var toolchainName by normalizedToolchainNameProperty
  /**
   * Each of these vars reads through the first lambda and writes through the second, so the
   * profile sees normalized values while the bound widgets hold the denormalized text.
   */
  private var buildDir by buildDirProperty.transform({ normalizeBuildDir(it) }, { denormalizeBuildDir(it) })
  private var setupOptions by setupProperty.transform({ normalizeSetupOptions(it) }, { denormalizeSetupOptions(it) })
  private var buildOptions by buildOptionsProperty.transform({ normalizeBuildOptions(it) }, { denormalizeBuildOptions(it) })
  private var mesonExecutable by normalizedMesonExecutableProperty
  internal var compilerInfoSelection by compilerInfoSelectionProperty

  /**
   * Kept outside the property graph and set only from the toolchain name listener in
   * `createPanel`, so it stays null until the name changes after the panel is built.
   */
  private val toolchainProperty = AtomicProperty<CPPToolchains.Toolchain?>(null)

  private val mesonExternalToolConfigurable =
    MesonExternalToolConfigurable(
      project,
      message("meson"),
      toolchainProperty,
      normalizedMesonExecutableProperty)

  /**
   * The committed profile, which changes only in `apply`.
   */
  var profile: MesonProfile = initialProfile
    private set

  /**
   * Built fresh on every read, so two reads with no edits in between give equal profiles.
   */
  private val uiProfile: MesonProfile
    get() = MesonProfile(toolchainName = toolchainName,
                         buildDir = buildDir,
                         setupOptions = setupOptions,
                         buildOptions = buildOptions,
                         mesonExecutable = mesonExecutable,
                         compilerInfoSelection = compilerInfoSelection)

  /**
   * Writes through the denormalizing setters, which updates the underlying properties and
   * therefore the bound widgets.
   */
  private fun setUiProfile(value: MesonProfile) {
    toolchainName = value.toolchainName
    buildDir = value.buildDir
    setupOptions = value.setupOptions
    buildOptions = value.buildOptions
    mesonExecutable = value.mesonExecutable
    compilerInfoSelection = value.compilerInfoSelection
  }

  override fun createPanel(): DialogPanel =
    panel {
      row(message("settings.profile.tab.toolchain.name")) {
        val toolchainComboBox = CPPToolchainsComboBoxWithRenaming()
        // Ties the combo box's lifetime to this configurable, so `dispose` releases it too.
        Disposer.register(this@MesonProfileConfigurable, toolchainComboBox)
        toolchainComboBox(toolchainNameProperty, toolchainComboBox)
          .align(AlignX.FILL)
        // Each name change is resolved to a Toolchain through the combo box and published to the
        // executable combo and the external tool configurable.
        toolchainNameProperty.afterChange {
          toolchainProperty.set(toolchainComboBox.getToolchainByNameOrDefault(it))
        }
      }
      row(message("settings.profile.tab.meson.executable")) {
        val comboBox = MesonCacheExecutableWithBrowseActionComboBox(
          this@MesonProfileConfigurable, project, toolchainProperty, mesonExternalToolConfigurable.emptyText)
        cell(comboBox).bindItem(mesonExecutableProperty).align(AlignX.FILL)
      }
      // Lets the external tool configurable add its own comment rows at this point in the panel.
      this@MesonProfileConfigurable.mesonExternalToolConfigurable.commentCreator().invoke(this)
      row(message("settings.profile.tab.meson.setup.options")) {
        expandableTextField().bindTextWithDefault(setupProperty, joinSetupOptions(DEFAULT_SETUP_OPTIONS)).align(AlignX.FILL)
      }
      row(message("settings.profile.tab.buildDir")) {
        textField().bindTextWithDefault(buildDirProperty, "buildDir").align(AlignX.FILL)
      }
      row(message("settings.profile.tab.compile.options")) {
        expandableTextField().bindTextWithDefault(buildOptionsProperty, joinBuildOptions(DEFAULT_BUILD_OPTIONS)).align(AlignX.FILL)
      }
      buttonsGroup(indent = false) {
        row(message("settings.profile.tab.compiler.info")) {
          // Each entry gets its own radio button and its own guard, so each pair of listeners only
          // blocks its own echo.
          for (selection in CompilerInfoSelection.entries) {
            val radioButton = radioButton(selection.displayName, selection)
            // Keeps the button and the property from updating each other in a loop
            val guard = AtomicBoolean()
            radioButton.onChanged {
              // For example, clicking a button sets the property, and this pair's `afterChange`
              // then sees the guard already set and skips, while the other pairs deselect their
              // own buttons.
              if (it.isSelected && guard.compareAndSet(false, true)) {
                try {
                  compilerInfoSelection = selection
                }
                finally {
                  guard.set(false)
                }
              }
            }
            // Handles changes made outside the buttons, such as `reset`, by selecting only the
            // button whose entry equals the new value.
            compilerInfoSelectionProperty.afterChange {
              if (guard.compareAndSet(false, true)) {
                try {
                  radioButton.component.isSelected = it == selection
                }
                finally {
                  guard.set(false)
                }
              }
            }
          }
        }.layout(RowLayout.PARENT_GRID)
      }.bind(::compilerInfoSelection.toMutableProperty(), MesonProfile.CompilerInfoSelection::class.java)
      row {
        // The empty cell fills the label column, so the hint lines up under the controls in the
        // parent grid.
        cell()
        comment(message("settings.profile.tab.compiler.info.hint"))
      }.layout(RowLayout.PARENT_GRID)
    }
      .apply { showingScope("Meson configurable") { mesonExternalToolConfigurable.serve() } }

  override fun isModified(): Boolean = uiProfile != profile

  override fun apply() {
    // The base apply first pushes the widget state into the bound properties, and only then is
    // `uiProfile` snapshotted.
    super.apply()
    profile = uiProfile
    // Remembers the chosen executable together with its toolchain name, so the cache-backed
    // executable combo box can offer it later.
    MesonExecutableCacheService.getInstance().addExecutable(MesonExecutableCacheService.MesonExecutable(mesonExecutable, toolchainName))
  }

  override fun reset() {
    // Runs after the base reset, so the committed profile takes precedence over whatever the
    // bindings restored.
    super.reset()
    setUiProfile(profile)
  }

  override fun dispose() {
    // Releases the panel's UI resources, and Disposer handles the registered toolchain combo box.
    disposeUIResources()
  }
}
