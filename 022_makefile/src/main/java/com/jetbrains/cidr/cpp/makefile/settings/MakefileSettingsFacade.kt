/*
 * Gives one editable view over a project's local Makefile settings and one linked project's
 * settings. The local holder supplies only toolchainName. All other shared-holder members forward
 * to projectSettings. The secondary constructor picks those project settings and keeps the result
 * of clone(), so edits land on that object until apply() writes it into the project-wide linked
 * list. asExecutionSettings() gathers the current values into a MakefileExecutionSettings.
 */
package com.jetbrains.cidr.cpp.makefile.settings

import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileProjectAnalyzer

data class MakefileSettingsFacade constructor(
    val localSettings: MakefileLocalSettings,
    val projectSettings: MakefileProjectSettings,
) :
    MkMutableLocalSettingsHolder,
    MkMutableSharedSettingsHolder by projectSettings {

  constructor(project: Project, projectPath: String? = null) : this(
      MakefileLocalSettings.getInstance(project),
      project.obtainProjectSettings(projectPath)
  )

  fun asExecutionSettings(): MakefileExecutionSettings = MakefileExecutionSettings(
      toolchainName, buildSystemName, buildDirectory, preConfigureCommands,
      buildTargetOrDefault, cleanTargetOrDefault, analyzerType, switches,
  )

  /**
   * Must run on the event dispatch thread, or the assertion below fails. doApply runs before the
   * new list is stored.
   */
  fun apply(project: Project, projectPath: String? = null, doApply: (MakefileSettingsFacade) -> Unit = {}) {
    ThreadingAssertions.assertEventDispatchThread()

    val systemSettings = MakefileSettings.getInstance(project)
    val oldLProjectSettingsList = systemSettings.linkedProjectsSettings
    // A null projectPath appends the edited settings to the current list. A given path first drops
    // every entry with that external project path, so the edited one takes its place.
    val newProjectSettingsList = if (projectPath == null)
        oldLProjectSettingsList + projectSettings
      else
        oldLProjectSettingsList.filter { it.externalProjectPath != projectPath } + projectSettings

    val publisher = (systemSettings.publisher as MakefileSettingsListener)
    // The bulk start and end calls bracket both doApply and the list assignment. The finally block
    // makes onBulkChangeEnd fire even if either step throws.
    publisher.onBulkChangeStart()
    try {
      doApply(this)
      systemSettings.linkedProjectsSettings = newProjectSettingsList
    } finally {
      publisher.onBulkChangeEnd()
    }
  }

// region Delegates

  var buildOptions: String by Delegate(projectSettings::buildOptions)
  val effectiveBuildOptions: String by ReadDelegate(projectSettings::effectiveBuildOptions)
  var externalProjectPath: String by Delegate(projectSettings::getExternalProjectPath, projectSettings::setExternalProjectPath)
  var modules: Set<String> by Delegate(projectSettings::getModules, projectSettings::setModules)

  /**
   * This is the only member backed by localSettings. The others come from projectSettings through
   * interface delegation.
   */
  override var toolchainName: String? by localSettings::toolchainName

// endregion
}

/**
 * Lookup order: the linked project at projectPath, then the first linked project, then a default
 * whose external path is the project's base path, or an empty string when basePath is null.
 */
private fun Project.obtainProjectSettings(projectPath: String? = null): MakefileProjectSettings = run {
  if (projectPath != null)
    MakefileUtil.linkedProjectSettings(this, projectPath)?.let { return@run it }
  MakefileUtil.linkedProjectSettings(this).firstOrNull()
      ?: MakefileProjectSettings.default_().apply { externalProjectPath = basePath ?: "" }
}.clone()
