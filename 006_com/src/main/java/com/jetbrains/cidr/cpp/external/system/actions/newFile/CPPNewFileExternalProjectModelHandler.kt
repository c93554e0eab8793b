/*
 * Records the project, and optionally a sample file, from either a data context or a file. It then
 * opens the external-project dialog and registers the created files with no further project-model
 * step. One of the init methods must succeed before createDialog is called.
 */
package com.jetbrains.cidr.cpp.external.system.actions.newFile

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.util.FunctionUtil
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileActionBase
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileHelperUtil
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileProjectModelHandler

internal class CPPNewFileExternalProjectModelHandler : OCNewFileProjectModelHandler {
  private var myProject: Project? = null
  private var mySampleFile: PsiFile? = null

  /**
   * Returns false when the context holds no project; the sample file is left as it was.
   */
  override fun initFromDataContext(dataContext: DataContext): Boolean {
    myProject = CommonDataKeys.PROJECT.getData(dataContext)
    return myProject != null
  }

  override fun initFromFile(file: PsiFile): Boolean {
    myProject = file.project
    mySampleFile = file
    return true
  }

  override fun createDialog(peer: OCNewFileActionBase.CreateFileDialogBase, selectedDir: PsiDirectory?, dataContext: DataContext?): DialogWrapper {
    // Throws NullPointerException if neither init method has set a project; selectedDir and
    // dataContext play no part.
    return CPPNewFileExternalProjectDialog(myProject!!, peer, mySampleFile)
  }

  override fun doCreateFiles(
    project: Project, directory: PsiDirectory, fileNames: Array<String>,
    resultElements: Array<PsiFile>, dialog: DialogWrapper?, sampleFile: PsiFile?
  ) {
    // The last argument is a function that always returns null.
    OCNewFileHelperUtil.addCreatedFiles(directory, fileNames, resultElements, project, FunctionUtil.nullConstant())
  }
}
