/*
 * Decides whether an editor context can create or match a run configuration for a single C/C++
 * source file. Both setup and matching first resolve the context's file path, relative to the
 * guessed project directory when the file lies inside it. They then require either an entry point
 * found by CppFileEntryPointDetector or a true ALLOW_CPP_FILE_CONFIGURATION value in the data
 * context. Setup defers to the superclass binder first and fills in the name and build target data
 * itself only when that fails. The entry-point search blocks behind a modal progress dialog when
 * it is reached on the EDT.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.RunManager
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.ui.EDT
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationProducer
import java.io.File
import java.nio.file.Path
import kotlin.io.path.name

class CppFileTargetRunConfigurationProducer : CidrTargetRunConfigurationProducer<CppFileBuildConfiguration, CppFileBuildTarget, CppFileRunConfiguration>(
  CppFileTargetRunConfigurationBinder()
) {
  /**
   * Takes the first factory registered on the CppFileRunConfigurationType.
   */
  override fun getConfigurationFactory(): ConfigurationFactory =
    ConfigurationTypeUtil.findConfigurationType(CppFileRunConfigurationType::class.java).configurationFactories[0]

  override fun setupConfigurationFromContext(
    newConfigurationWithTemplateDefaults: CppFileRunConfiguration,
    context: ConfigurationContext,
    sourceElement: Ref<PsiElement?>
  ): Boolean {
    val project = newConfigurationWithTemplateDefaults.getProject()
    val file = getCorrectPathToSource(context, project) ?: return false
    val canSetupConfiguration = canSetupConfiguration(sourceElement.get())
    // The flag counts only when it is exactly true, so a missing (null) or false value still
    // rejects a context that has no entry point.
    if (!(canSetupConfiguration || context.getDataContext().getData(ALLOW_CPP_FILE_CONFIGURATION) == true)
    ) {
      return false
    }
    // When the superclass binds the configuration, only the source file is overwritten here, and
    // its name and target data are kept.
    if (super.setupConfigurationFromContext(newConfigurationWithTemplateDefaults, context, sourceElement)) {
      newConfigurationWithTemplateDefaults.getOptions().setSourceFile(file.toString())
      return true
    }

    newConfigurationWithTemplateDefaults.setName(file.name)
    newConfigurationWithTemplateDefaults.getOptions().setSourceFile(file.toString())
    // A null result leaves the template's target data in place, but setup still reports success.
    val pair = newConfigurationWithTemplateDefaults.generateBuildTargetAndConfigurationData()
    if (pair != null) {
      newConfigurationWithTemplateDefaults.setTargetAndConfigurationData(pair)
    }
    return true
  }

  override fun isConfigurationFromContext(
    savedConfiguration: CppFileRunConfiguration,
    context: ConfigurationContext
  ): Boolean {
    val project = savedConfiguration.getProject()
    val file = getCorrectPathToSource(context, project) ?: return false
    // Matching checks the context location's element, while setup checks the element passed in the
    // sourceElement ref.
    val canSetupConfiguration = canSetupConfiguration(context.getLocation()?.psiElement)
    if (!(canSetupConfiguration || context.getDataContext().getData(ALLOW_CPP_FILE_CONFIGURATION) == true)
    ) {
      return false
    }
    val currentConfig =
      RunManager.getInstance(context.getProject()).getSelectedConfiguration()?.configuration
    if (currentConfig is CppFileRunConfiguration) {
      val srcFile = currentConfig.getOptions().getSourceFile()
      if (srcFile != null && FileUtilRt.filesEqual(file.toFile(), File(srcFile))) {
        // The selected configuration already runs this file, so only that one matches the context.
        return currentConfig == savedConfiguration
      }
    }
    // Otherwise the stored path must equal this path's text exactly, so "src/main.cpp" does not
    // match the same file stored in absolute form.
    return savedConfiguration.getOptions().getSourceFile() == file.toString()
  }

  private fun getCorrectPathToSource(context: ConfigurationContext, project: Project): Path? {
    // Gives null when the location, element, containing file or virtual file is missing.
    val virtualFile = context.location?.psiElement?.containingFile?.virtualFile ?: return null
    val sourceFilePath = try {
      virtualFile.toNioPath()
    } catch (e: UnsupportedOperationException) {
      // A virtual file that cannot be turned into a NIO path also yields null, which makes both
      // callers return false.
      return null
    }
    val projectPath = ProjectUtil.guessProjectDir(project)?.toNioPath()
    // With project dir /p, the source /p/src/main.cpp becomes src/main.cpp, while a file outside
    // /p, or a project with no guessed dir, keeps its absolute path.
    val relativeToProjectPath = projectPath
      ?.takeIf { sourceFilePath.startsWith(it) }
      ?.relativize(sourceFilePath)

    return relativeToProjectPath ?: sourceFilePath
  }

  companion object {
    private fun fileHasEntryPoint(el: PsiFile): Boolean {
      val predicate: () -> Boolean = {
        CppFileEntryPointDetector.getInstance()?.hasEntryPoint(el) ?: false
      }

      // On the EDT the search runs under a modal progress; off the EDT it runs inline on the
      // calling thread.
      return if (EDT.isCurrentThreadEdt()) {
          @Suppress("OPT_IN_USAGE")
          runWithModalProgressBlocking(el.project, CLionRunFileBundle.message("progress.title.searching.for.main.function")) {
            predicate.invoke()
          }
      }
      else {
        predicate.invoke()
      }
    }

    private fun canSetupConfiguration(element: PsiElement?): Boolean {
      if (element == null) {
        return false
      }

      // Passes if the element is a file with an entry point, or the detector reports it as main or
      // inside main; with no detector, the second test fails.
      if (!(element is PsiFile && fileHasEntryPoint(element)) &&
        CppFileEntryPointDetector.getInstance()?.isMainOrIsInMain(element) != true
      ) {
        return false
      }
      return true
    }

    /**
     * Setting this key to true in the data context lets setup and matching proceed for a file
     * without a detected entry point.
     */
    val ALLOW_CPP_FILE_CONFIGURATION: DataKey<Boolean> =
      DataKey.create<Boolean>("CppFileTargetRunConfigurationProducer.ALLOW_CPP_FILE_CONFIGURATION")
  }
}
