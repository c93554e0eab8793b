/*
 * Plugs Meson into the IDE's external-system framework by supplying the system ID, settings
 * providers, the project resolver class, file choosers and icons. Auto-import questions are
 * forwarded to a caching wrapper around MesonAutoImportAware. Execution settings come from
 * executionSettingsFor, which returns defaults no matter which project or path is asked about. The
 * class also implements ProjectActivity, but its startup hook does nothing.
 */
package com.jetbrains.cidr.meson

import com.intellij.execution.configurations.SimpleJavaParameters
import com.intellij.icons.AllIcons
import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware
import com.intellij.openapi.externalSystem.ExternalSystemManager
import com.intellij.openapi.externalSystem.ExternalSystemUiAware
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver
import com.intellij.openapi.externalSystem.service.project.autoimport.CachingExternalSystemAutoImportAware
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Pair
import com.intellij.util.Function
import com.jetbrains.cidr.meson.project.MesonAutoImportAware
import com.jetbrains.cidr.meson.project.resolver.MesonProjectResolver
import com.jetbrains.cidr.meson.settings.MesonExecutionSettings
import com.jetbrains.cidr.meson.settings.MesonLocalSettings
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import com.jetbrains.cidr.meson.settings.MesonSettings
import com.jetbrains.cidr.meson.settings.MesonSettingsListener
import icons.ExternalSystemIcons
import java.io.File
import javax.swing.Icon

private class MesonManager
  : ExternalSystemManager<MesonProjectSettings,
                          MesonSettingsListener,
                          MesonSettings,
                          MesonLocalSettings,
                          MesonExecutionSettings>, ExternalSystemUiAware, ExternalSystemAutoImportAware, ProjectActivity {

  // Caches MesonAutoImportAware's answers so repeated file-change checks reuse earlier results;
  // both auto-import overrides below delegate here.
  private val myCachingAutoImport = CachingExternalSystemAutoImportAware(MesonAutoImportAware())

  // No extra JVM parameters are added for remote processing.
  override fun enhanceRemoteProcessing(parameters: SimpleJavaParameters) {}

  override fun getSystemId() = ID

  override fun getSettingsProvider(): Function<Project, MesonSettings> = Function { MesonSettings.getInstance(it) }

  override fun getLocalSettingsProvider(): Function<Project, MesonLocalSettings> = Function { MesonLocalSettings.getInstance(it) }

  // The String half of the pair is ignored and only the project is passed on, so every path in a
  // project gets the same settings.
  override fun getExecutionSettingsProvider(): Function<Pair<Project, String>, MesonExecutionSettings> {
    return Function { input: Pair<Project, String> ->
      executionSettingsFor(input.first)
    }
  }

  override fun getProjectResolverClass(): Class<out ExternalSystemProjectResolver<MesonExecutionSettings>> = MesonProjectResolver::class.java

  override fun getExternalProjectDescriptor(): FileChooserDescriptor = FILE_CHOOSER_DESCRIPTOR

  override fun getProjectRepresentationName(targetProjectPath: String, rootProjectPath: String?): String = ExternalSystemApiUtil.getProjectRepresentationName(targetProjectPath, rootProjectPath)

  override fun getExternalProjectConfigDescriptor(): FileChooserDescriptor = FILE_CHOOSER_DESCRIPTOR

  override fun getProjectIcon(): Icon = AllIcons.Nodes.IdeaProject

  override fun getTaskIcon(): Icon = ExternalSystemIcons.Task

  override fun getAffectedExternalProjectPath(changedFileOrDirPath: String, project: Project): String? = myCachingAutoImport.getAffectedExternalProjectPath(changedFileOrDirPath, project)

  override fun getAffectedExternalProjectFiles(projectPath: String?, project: Project): List<File> = myCachingAutoImport.getAffectedExternalProjectFiles(projectPath, project)

  // The startup activity is a no-op, so running at project open changes nothing.
  override suspend fun execute(project: Project) {
  }

  // The descriptor allows choosing only single files that MesonUtil.isMesonFile accepts, and both
  // the project chooser and the config chooser share it.
  companion object {
    /** Chooses a meson.build file. */
    val FILE_CHOOSER_DESCRIPTOR: FileChooserDescriptor =
      FileChooserDescriptor(true, false, false, false, false, false).withFileFilter { MesonUtil.isMesonFile(it) }

    /**
     * The result does not depend on the project; every caller gets
     * MesonExecutionSettings.default().
     */
    fun executionSettingsFor(project: Project): MesonExecutionSettings = MesonExecutionSettings.default()
  }
}
