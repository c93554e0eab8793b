/*
 * Writes a new Meson project into the chosen directory. meson.build is filled from a template
 * chosen by the generator's language and type, and one main source file is filled from a template
 * for that language. Both files are created in a single write action. The project is then linked
 * to Meson and the directory is refreshed. Outside headless mode both files are opened, and the
 * source file is opened last, with focus. An IOException shows an error dialog and is logged, and
 * any files already created are left in place.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.fileTemplates.FileTemplateUtil
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.external.system.fus.CidrExternalUsageUtil
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.wizard.MESON_EXECUTABLE_CPP_TARGET_NAME
import com.jetbrains.cidr.meson.wizard.MESON_EXECUTABLE_C_TARGET_NAME
import com.jetbrains.cidr.meson.wizard.MESON_LIBRARY_CPP_TARGET_NAME
import com.jetbrains.cidr.meson.wizard.MESON_LIBRARY_C_TARGET_NAME
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Properties

object MesonProjectGeneratorProjectCreator {

  fun generateProject(project: Project, projectGenerator: MesonProjectGenerator, baseDir: VirtualFile) {
    try {
      CidrExternalUsageUtil.logProjectCreated(ID, project)

      val fileTemplateManager = FileTemplateManager.getInstance(project)
      val mesonBuildFileText = generateMesonBuildFileText(baseDir.name, fileTemplateManager, projectGenerator)
      // Filling the source template looks up the project directory through PsiManager, which needs
      // read access, so this step runs inside a read action.
      val sourceFile = ApplicationManager.getApplication().runReadAction(Computable {
        generateSourceFilesPathAndText(project, fileTemplateManager, projectGenerator)
      })
      // These are set inside the write-action lambda to carry the new files out of it. They stay
      // null if creation throws before they are assigned.
      var buildFile: VirtualFile? = null
      var sourceVirtualFile: VirtualFile? = null

      // Creating files and setting their content changes the VFS, so a write action is needed.
      // Their IOException reaches the catch below.
      ApplicationManager.getApplication().runWriteAction(Runnable {
        baseDir.createChildData(project, "meson.build").apply {
          setBinaryContent(mesonBuildFileText.toByteArray(StandardCharsets.UTF_8))
          buildFile = this
        }
        baseDir.createChildData(project, sourceFile.fileName).apply {
          setBinaryContent(sourceFile.content.toByteArray(StandardCharsets.UTF_8))
          sourceVirtualFile = this
        }
      })

      // This runs after the write action, so meson.build already exists in baseDir when the
      // project is linked.
      MesonUtil.linkMesonProject(project, baseDir)

      // Refreshes baseDir asynchronously and recursively, reloading its children, so the new files
      // are seen.
      VfsUtil.markDirtyAndRefresh(true, true, true, baseDir)
      if (!ApplicationManager.getApplication().isHeadlessEnvironment) {
        buildFile?.let {
          // Opens meson.build without taking focus. Offset -1 means no caret position is set.
          PsiNavigationSupport
            .getInstance()
            .createNavigatable(project, it, -1)
            .navigate(false)
        }
        sourceVirtualFile?.let {
          // Opened last with focus true, so the source file ends up as the active editor.
          PsiNavigationSupport
            .getInstance()
            .createNavigatable(project, it, -1)
            .navigate(true)
        }
      }

    }
    catch (e: IOException) {
      // Uses the exception message, or a generic reason when it is null. The dialog title comes
      // from the CMake bundle's new-project string.
      Messages.showErrorDialog(
        project,
        MesonBundle.message(
          "template.meson.cant.generate.project",
          e.message ?: MesonBundle.message("template.meson.cant.generate.project.unknown.reason")),
        CLionCMakeBundle.message("cmake.new.project")
      )
      LOG.error("Exception while trying to generate project", e)
    }
  }

  private fun generateMesonBuildFileText(projectName: @NlsSafe String, fileTemplateManager: FileTemplateManager, projectGenerator: MesonProjectGenerator): String {
    val language = projectGenerator.languageProperty.get().command
    val type = projectGenerator.typeProperty.get().command
    // The template name is built from both commands, for example C++ gives "cpp.<type
    // command>.meson.build".
    val template = fileTemplateManager.getJ2eeTemplate("$language.$type.meson.build")
    val properties = getFileTemplateProperties(projectName, projectGenerator)
    val text = template.getText(properties)

    return text
  }

  private fun getFileTemplateProperties(projectName: @NlsSafe String, projectGenerator: MesonProjectGenerator): Map<String, String> {
    // Removes single quotes and backslashes from the directory name, so my'proj\ becomes myproj.
    var replace = projectName.replace("[\'\\\\]".toRegex(), "")
    // A name that is empty after cleaning, such as '' alone, falls back to "project".
    if (replace.isBlank()) {
      replace = "project"
    }
    // toString gives the lowercase value, for example C11 gives "c11" and CPP20 gives "c++20".
    val cStandard = projectGenerator.cStandardProperty.get().toString()
    val cppStandard = projectGenerator.cppStandardProperty.get().toString()
    // The keys name the placeholders in the template. The four target names are derived from the
    // cleaned project name, and every other value except the two standards is fixed.
    return mapOf(
      Pair("PROJECT_NAME", replace),
      Pair("PROJECT_VERSION", "1.0.0"),
      Pair("MESON_LIBRARY_C_TARGET_NAME", MESON_LIBRARY_C_TARGET_NAME(replace)),
      Pair("MESON_LIBRARY_CPP_TARGET_NAME", MESON_LIBRARY_CPP_TARGET_NAME(replace)),
      Pair("MESON_EXECUTABLE_C_TARGET_NAME", MESON_EXECUTABLE_C_TARGET_NAME(replace)),
      Pair("MESON_EXECUTABLE_CPP_TARGET_NAME", MESON_EXECUTABLE_CPP_TARGET_NAME(replace)),
      Pair("MESON_TEST_TARGET_NAME", "test"),
      Pair("MESON_EXECUTABLE_C_SOURCE_DEFAULT_NAME", "main.c"),
      Pair("MESON_LIBRARY_C_SOURCE_DEFAULT_NAME", "main.c"),
      Pair("MESON_LIBRARY_C_HEADER_DEFAULT_NAME", "main.h"),
      Pair("MESON_EXECUTABLE_CPP_SOURCE_DEFAULT_NAME", "main.cpp"),
      Pair("MESON_LIBRARY_CPP_SOURCE_DEFAULT_NAME", "main.cpp"),
      Pair("MESON_LIBRARY_CPP_HEADER_DEFAULT_NAME", "main.h"),
      Pair("MESON_WARNING_LEVEL", "3"),
      Pair("MESON_INSTALL_OPTION", "true"),
      Pair("MESON_LIB_ARGS", "lib_args"),
      Pair("BUILDING_LIBRARY_ARGUMENT", "BUILDING_MESON_LIBRARY"),
      Pair("MESON_CPP_LANGUAGE_STANDARD", cppStandard),
      Pair("MESON_C_LANGUAGE_STANDARD", cStandard),
    )
  }

  private fun generateSourceFilesPathAndText(
    project: Project,
    fileTemplateManager: FileTemplateManager,
    projectGenerator: MesonProjectGenerator
  ): FileContent {
    val language = projectGenerator.languageProperty.get()
    val type = projectGenerator.typeProperty.get()
    // The when covers both enum values, so each branch returns. The file name is fixed by language
    // alone, main.c or main.cpp.
    when (language) {
      MesonProjectGeneratorLanguage.C -> {
        return FileContent(
          "main.c", fileTemplateManager.getJ2eeTemplate(
            "main.c.txt"
          )
            .getText(getDefaultProjectProperties(project))
        )
      }
      MesonProjectGeneratorLanguage.CPP -> {
        return FileContent(
          "main.cpp", fileTemplateManager.getJ2eeTemplate(
            "main.cpp.txt"
          )
            .getText(getDefaultProjectProperties(project))
        )
      }
    }
  }

  /**
   * Starts from the template manager's default properties. It adds directory-based defaults only
   * when both the project directory and its PSI directory are found, and otherwise returns the
   * plain defaults.
   */
  private fun getDefaultProjectProperties(project: Project): Properties {
    val templateManager = FileTemplateManager.getInstance(project)
    val props = templateManager.defaultProperties
    ProjectUtil.guessProjectDir(project)?.let {
      PsiManager.getInstance(project).findDirectory(it)?.let { directory ->
        FileTemplateUtil.fillDefaultProperties(props, directory)
      }
    }
    return props
  }

  /**
   * Pairs the source file name with its filled template text.
   */
  private data class FileContent(val fileName: @NlsSafe String, val content: @NlsSafe String)
}
