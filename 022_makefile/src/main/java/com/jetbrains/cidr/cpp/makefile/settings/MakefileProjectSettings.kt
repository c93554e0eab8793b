package com.jetbrains.cidr.cpp.makefile.settings

import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileProjectAnalyzer
import com.jetbrains.cidr.cpp.makefile.settings.MkSharedSettingsHolder.Companion.DEFAULT_ANALYZER_TYPE
import com.jetbrains.cidr.cpp.makefile.settings.MkSharedSettingsHolder.Companion.DEFAULT_BUILD_DIRECTORY
import com.jetbrains.cidr.cpp.makefile.settings.MkSharedSettingsHolder.Companion.DEFAULT_BUILD_OPTIONS
import com.jetbrains.cidr.cpp.makefile.settings.MkSharedSettingsHolder.Companion.DEFAULT_PRE_CONFIGURE_COMMANDS
import com.jetbrains.cidr.cpp.makefile.settings.MkSharedSettingsHolder.Companion.DEFAULT_SWITCHES
import com.jetbrains.cidr.cpp.makefile.settings.MkSharedSettingsHolder.Companion.EFFECTIVE_DEFAULT_BUILD_OPTIONS

/**
 * The shared settings of one linked Makefile project.
 */
class MakefileProjectSettings : ExternalProjectSettings(), MkMutableSharedSettingsHolder {
  override var buildSystemName: String? = null
  override var buildDirectory: String = DEFAULT_BUILD_DIRECTORY
  override var preConfigureCommands: String = DEFAULT_PRE_CONFIGURE_COMMANDS
  /** A blank target is none: the default one is used. */
  override var buildTarget: String? = null
    set(value) { field = value?.ifBlank { null } }
  override var cleanTarget: String? = null
    set(value) { field = value?.ifBlank { null } }
  override var analyzerType: MakefileProjectAnalyzer.Type = DEFAULT_ANALYZER_TYPE
  override var switches: String = DEFAULT_SWITCHES
  var buildOptions: String = DEFAULT_BUILD_OPTIONS
  private var modules: Set<String> = emptySet()

  /** The build options, or `--jobs=<cpu count>` when none are set. */
  val effectiveBuildOptions: String
    get() = buildOptions.ifBlank { EFFECTIVE_DEFAULT_BUILD_OPTIONS }

  fun getModules(): Set<String> = modules

  fun setModules(modules: Set<String>) {
    this.modules = modules
  }

  override fun clone(): MakefileProjectSettings = MakefileProjectSettings().also {
    it.externalProjectPath = externalProjectPath
    it.buildSystemName = buildSystemName
    it.buildDirectory = buildDirectory
    it.preConfigureCommands = preConfigureCommands
    it.buildTarget = buildTarget
    it.cleanTarget = cleanTarget
    it.analyzerType = analyzerType
    it.switches = switches
    it.buildOptions = buildOptions
    it.modules = modules
  }

  /** Settings stored by an older version, in the current form. */
  fun migrate(): MakefileProjectSettings = clone()

  override fun equals(other: Any?): Boolean =
    other is MakefileProjectSettings && externalProjectPath == other.externalProjectPath && buildSystemName == other.buildSystemName &&
    buildDirectory == other.buildDirectory && preConfigureCommands == other.preConfigureCommands && buildTarget == other.buildTarget &&
    cleanTarget == other.cleanTarget && analyzerType == other.analyzerType && switches == other.switches && buildOptions == other.buildOptions &&
    modules == other.modules

  override fun hashCode(): Int = (externalProjectPath ?: "").hashCode() * 31 + buildDirectory.hashCode()

  companion object {
    @JvmStatic
    fun default_(): MakefileProjectSettings = MakefileProjectSettings()
  }
}
