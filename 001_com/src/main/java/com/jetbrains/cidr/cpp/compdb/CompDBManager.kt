/*
 * Registers the compilation-database integration with the IntelliJ external-system framework and
 * also runs as a startup activity when a project opens. Per-project settings, local settings and
 * execution settings come from the provider functions returned here. Project resolution is handed
 * to CompDBProjectResolver by class, and auto-import queries go to a caching wrapper. In unit-test
 * mode, execution settings can be injected per project path through a shared concurrent map, which
 * takes precedence over the toolchain stored in local settings.
 */
package com.jetbrains.cidr.cpp.compdb

import com.intellij.execution.configurations.SimpleJavaParameters
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware
import com.intellij.openapi.externalSystem.ExternalSystemConfigurableAware
import com.intellij.openapi.externalSystem.ExternalSystemManager
import com.intellij.openapi.externalSystem.ExternalSystemUiAware
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver
import com.intellij.openapi.externalSystem.service.project.autoimport.CachingExternalSystemAutoImportAware
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Function
import com.jetbrains.cidr.cpp.compdb.project.CompDBAutoImportAware
import com.jetbrains.cidr.cpp.compdb.project.CompDBProjectResolver
import com.jetbrains.cidr.cpp.compdb.project.CompDBStartupActivity
import com.jetbrains.cidr.cpp.compdb.settings.CompDBExecutionSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBLocalSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBProjectSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBSettingsListener
import com.jetbrains.cidr.cpp.compdb.settings.control.CompDBConfigurable
import icons.ExternalSystemIcons
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import javax.swing.Icon

class CompDBManager
  : ExternalSystemManager<CompDBProjectSettings, CompDBSettingsListener, CompDBSettings, CompDBLocalSettings, CompDBExecutionSettings>,
    ExternalSystemConfigurableAware,
    ExternalSystemUiAware,
    ExternalSystemAutoImportAware,
    ProjectActivity {
  // One caching wrapper around CompDBAutoImportAware serves both affected-path queries below, so
  // they answer from the same cached state.
  private val myCachingAutoImport = CachingExternalSystemAutoImportAware(CompDBAutoImportAware())

  override fun getSystemId(): ProjectSystemId = ID

  override fun getSettingsProvider(): Function<Project, CompDBSettings> {
    return Function { project -> CompDBSettings.getInstance(project) }
  }

  override fun getLocalSettingsProvider(): Function<Project, CompDBLocalSettings> {
    return Function { project -> CompDBLocalSettings.getInstance(project) }
  }

  // The pair holds the project and the external project path, and both are passed on to
  // executionSettingsFor.
  override fun getExecutionSettingsProvider(): Function<Pair<Project, String>, CompDBExecutionSettings> {
    return Function { executionSettingsFor(it.first, it.second) }
  }

  override fun getProjectResolverClass(): Class<out ExternalSystemProjectResolver<CompDBExecutionSettings>> {
    return CompDBProjectResolver::class.java
  }

  override fun getExternalProjectDescriptor(): FileChooserDescriptor {
    return FILE_CHOOSER_DESCRIPTOR
  }

  override fun getConfigurable(project: Project): CompDBConfigurable = CompDBConfigurable(project)

  override fun enhanceRemoteProcessing(parameters: SimpleJavaParameters) {

  }

  override fun getProjectRepresentationName(targetProjectPath: String, rootProjectPath: String?): String {
    return ExternalSystemApiUtil.getProjectRepresentationName(targetProjectPath, rootProjectPath)
  }

  override fun getExternalProjectConfigDescriptor(): FileChooserDescriptor {
    return FILE_CHOOSER_DESCRIPTOR
  }

  override fun getProjectIcon(): Icon {
    return AllIcons.Nodes.IdeaProject
  }

  override fun getTaskIcon(): Icon {
    return ExternalSystemIcons.Task
  }

  override fun getAffectedExternalProjectPath(changedFileOrDirPath: String, project: Project): String? {
    return myCachingAutoImport.getAffectedExternalProjectPath(changedFileOrDirPath, project)
  }

  override fun getAffectedExternalProjectFiles(projectPath: String?, project: Project): List<File> {
    return myCachingAutoImport.getAffectedExternalProjectFiles(projectPath, project)
  }

  /** @see com.jetbrains.cidr.cpp.compdb.project.CompDBStartupActivity
   */
  override suspend fun execute(project: Project) {
    // All startup work is delegated to CompDBStartupActivity.
    CompDBStartupActivity.runActivity(project)
  }

  companion object {
    /**
     * Lets the user pick exactly one file, with no folders or jars. Selection is further narrowed
     * to files that CompDBUtil.isCompDBFile accepts, so compile_commands.json qualifies but a
     * directory with that name does not. The same descriptor serves as both the project descriptor
     * and the config descriptor.
     */
    private val FILE_CHOOSER_DESCRIPTOR = object : FileChooserDescriptor(true, false, false, false, false, false) {
      override fun isFileSelectable(file: VirtualFile?): Boolean {
        return super.isFileSelectable(file) && CompDBUtil.isCompDBFile(file)
      }
    }

    /**
     * Test-only overrides keyed by external project path. The map is created on first access, and
     * that first access asserts unit-test mode, so with JVM assertions enabled, touching it in a
     * normal run fails.
     */
    @JvmStatic
    val TEST_EXECUTION_SETTINGS_MAP: ConcurrentMap<String, CompDBExecutionSettings> by lazy {
      assert(ApplicationManager.getApplication().isUnitTestMode)
      ConcurrentHashMap<String, CompDBExecutionSettings>()
    }

    /**
     * In unit-test mode, returns the injected settings if the map has an entry for the path, for
     * example "/proj". Otherwise, including in tests without an entry, it builds new settings from
     * the project's stored toolchain name. Outside test mode the map is never read, so its lazy
     * assertion is not triggered.
     */
    private fun executionSettingsFor(project: Project, projectPath: String): CompDBExecutionSettings {
      if (ApplicationManager.getApplication().isUnitTestMode) {
        val testExecutionSettings = TEST_EXECUTION_SETTINGS_MAP[projectPath]
        if (testExecutionSettings != null) {
          return testExecutionSettings
        }
      }
      val localSettings = CompDBLocalSettings.getInstance(project)
      return CompDBExecutionSettings(localSettings.toolchainName)
    }
  }
}
