/*
 * Shows a one-step modal wizard that writes a CMakeLists.txt into an existing directory and then
 * links that directory as a CMake project. Pressing OK runs the step's createProject first, and a
 * failed write keeps the dialog open. Only after an OK exit does runWizard continue in the
 * workspace coroutine scope, where it looks up the new file, links the project and then reformats
 * and opens the file on the EDT.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard

import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.ide.wizard.AbstractWizard
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CMakeCreateListsWizard(
  private val myImportDir: VirtualFile,
  private val myProject: Project,
) : AbstractWizard<CMakeCreateListsStepAdapter>(CLionCMakeBundle.message("action.CMake.CreateLists.text"), myProject) {

  private val myHelpId = "CMakeCreateLists"

  /**
   * The step calls updateButtons back, so the Finish button follows the step's validation as its
   * input changes.
   */
  private val myStep = CMakeCreateListsStepAdapter(disposable, ::updateButtons)

  init {
    addStep(myStep)
    init()
  }

  override fun getHelpID() = myHelpId
  override fun canFinish() = myStep.validate()

  private fun tryFinish(): Boolean {
    try {
      myStep.createProject()
      return true
    }
    catch (e: IOException) {
      CPPLog.LOG.warn(e)
      setErrorText(CLionCMakeBundle.message("cmake.lists.creation.fail"))
      nextButton.isEnabled = false
      return false
    }
  }

  override fun doOKAction() {
    if (tryFinish()) {
      super.doOKAction()
    }
  }

  fun runWizard() {
    myStep.prepareDirectories(myImportDir)
    show()
    // Cancelling or closing the dialog stops here, so nothing is linked, reformatted or opened.
    if (exitCode != OK_EXIT_CODE) return
    CMakeWorkspace.getInstance(myProject).coroutineScope.launch { doRunWizard() }
  }

  private suspend fun doRunWizard() {
    CidrProjectApplicationVersion.getInstance(myProject).initializeApplicationInfo()
    CLionProjectWizardUtils.refreshProjectDir(myImportDir)
    val makeFile = readAction { myImportDir.findChild("CMakeLists.txt") }
    // The lookup runs inside a read action because VFS children are read from a coroutine here.
    CPPLog.LOG.assertTrue(makeFile != null)
    CMakeWorkspace.getInstance(myProject).linkCMakeProject(VfsUtilCore.virtualToIoFile(myImportDir))
    withContext(Dispatchers.EDT) {
      CLionProjectWizardUtils.reformatProjectFiles(myProject, makeFile)
      PsiNavigationSupport.getInstance().createNavigatable(myProject, makeFile!!, -1).navigate(false)
    }
  }
}
