/*
 * Registers Makefile support as an external build system, supplying the settings, per-path
 * execution settings and project resolver that the platform uses to import a project, plus file
 * choosers, icons and a settings page. Questions about which linked project a changed file affects
 * go to a single caching wrapper around MakefileAutoImportAware. At project startup, once the
 * Makefile workspace is initialized, it listens for toolchain changes and marks every linked
 * Makefile project path dirty in the external projects watcher.
 */
package com.jetbrains.cidr.cpp.makefile

import com.intellij.execution.configurations.SimpleJavaParameters
import com.intellij.icons.AllIcons
import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware
import com.intellij.openapi.externalSystem.ExternalSystemConfigurableAware
import com.intellij.openapi.externalSystem.ExternalSystemManager
import com.intellij.openapi.externalSystem.ExternalSystemUiAware
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver
import com.intellij.openapi.externalSystem.service.project.autoimport.CachingExternalSystemAutoImportAware
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Function
import com.jetbrains.cidr.cpp.makefile.io.MkPathUtils
import com.jetbrains.cidr.cpp.makefile.project.MakefileAutoImportAware
import com.jetbrains.cidr.cpp.makefile.project.MakefileProjectResolver
import com.jetbrains.cidr.cpp.makefile.project.MakefileWorkspaceInitializationUtil
import com.jetbrains.cidr.cpp.makefile.settings.MakefileExecutionSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileLocalSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileProjectSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsAdapter
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsFacade
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsListener
import com.jetbrains.cidr.cpp.makefile.ui.MakefileConfigurable
import icons.ExternalSystemIcons
import java.io.File
import javax.swing.Icon

class MakefileManager : ExternalSystemManager<MakefileProjectSettings, MakefileSettingsListener, MakefileSettings, MakefileLocalSettings, MakefileExecutionSettings>,
  ExternalSystemConfigurableAware, ExternalSystemUiAware, ExternalSystemAutoImportAware, StartupActivity {

  /**
   * One instance serves both auto-import overrides below, so they share whatever the caching
   * adapter has stored.
   */
  private val myCachingAutoImport: CachingExternalSystemAutoImportAware = CachingExternalSystemAutoImportAware(MakefileAutoImportAware())

  override fun getSystemId(): ProjectSystemId = MakefileUtil.ID

  override fun getSettingsProvider(): Function<Project, MakefileSettings> {
    return Function { project: Project -> MakefileSettings.getInstance(project) }
  }

  override fun getLocalSettingsProvider(): Function<Project, MakefileLocalSettings> {
    return Function { project: Project -> MakefileLocalSettings.getInstance(project) }
  }

  override fun getExecutionSettingsProvider(): Function<Pair<Project, String>, MakefileExecutionSettings> {
    // A new MakefileSettingsFacade is built on each call from the project and the linked project
    // path in the pair, then converted to execution settings.
    return Function { pair: Pair<Project, String> ->
      MakefileSettingsFacade(pair.first, pair.second).asExecutionSettings()
    }
  }

  override fun getProjectResolverClass(): Class<out ExternalSystemProjectResolver<MakefileExecutionSettings>> {
    // Only the class is returned, so the platform creates the resolver instance itself.
    return MakefileProjectResolver::class.java
  }

  override fun getExternalProjectDescriptor(): FileChooserDescriptor {
    // Projects and their config files are picked with the same descriptor, so both accept only
    // Makefiles and Makefile prototypes.
    return FILE_CHOOSER_DESCRIPTOR
  }

  override fun getConfigurable(project: Project): Configurable {
    return MakefileConfigurable(project)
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

  override fun runActivity(project: Project) {
    // The listener is registered inside the callback given to runAfterMakefileInitialized, not
    // directly in runActivity.
    MakefileWorkspaceInitializationUtil.runAfterMakefileInitialized(project) {
      // The adapter lets only the toolchain callback be overridden; other settings events fall
      // through to its defaults.
      project.messageBus.connect().subscribe(MakefileSettings.getInstance(project).changesTopic, object : MakefileSettingsAdapter() {
        override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {
          MakefileLog.LOG.debug("Makefile toolchain changed from: $oldToolchainName to: $newToolchainName")
          // Every linked project is marked dirty, whatever toolchain it used, and nothing happens
          // when no projects are linked.
          for (projectSettings in MakefileUtil.linkedProjectSettings(project)) {
            ExternalProjectsManager.getInstance(project).externalProjectsWatcher.markDirty(projectSettings.externalProjectPath)
          }
        }
      })
    }
  }

  /**
   * No extra parameters are added to the remote process.
   */
  override fun enhanceRemoteProcessing(parameters: SimpleJavaParameters) {}

  override fun getAffectedExternalProjectPath(changedFileOrDirPath: String, project: Project): String? {
    // Delegates to the caching wrapper, which returns null when the changed path belongs to no
    // linked project.
    return myCachingAutoImport.getAffectedExternalProjectPath(changedFileOrDirPath, project)
  }

  override fun getAffectedExternalProjectFiles(projectPath: String?, project: Project): List<File> {
    return myCachingAutoImport.getAffectedExternalProjectFiles(projectPath, project)
  }

  /**
   * Holds one descriptor shared by both chooser getters; its constructor flags allow selecting a
   * single file, not folders, jars or several files at once.
   */
  companion object {
    // Lets only Makefiles and Makefile prototypes be selected.
    private val FILE_CHOOSER_DESCRIPTOR: FileChooserDescriptor = object : FileChooserDescriptor(true, false, false, false, false, false) {
      override fun isFileSelectable(file: VirtualFile?): Boolean {
        // The base check runs first, null is rejected, and a file then passes if MkPathUtils
        // counts it as either a Makefile or a Makefile prototype.
        return super.isFileSelectable(file) && file != null && (MkPathUtils.isMakefile(file) || MkPathUtils.isMakefilePrototype(file))
      }
    }
  }

}
