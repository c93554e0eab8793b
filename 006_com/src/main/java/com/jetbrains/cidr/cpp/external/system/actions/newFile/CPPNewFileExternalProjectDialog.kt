/*
 * Hosts the shared create-file form from the peer in a dialog: it links itself to the peer, takes
 * the peer's title, and builds its content from the controls the peer adds. The peer then drives
 * the dialog back through setOKEnabled and setErrorMessage.
 */
package com.jetbrains.cidr.cpp.external.system.actions.newFile

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.PsiFile
import com.intellij.util.ui.FormBuilder
import com.jetbrains.cidr.lang.actions.newFile.DialogWrapperFacade
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileActionBase
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

internal class CPPNewFileExternalProjectDialog(
  project: Project,
  private val myPeer: OCNewFileActionBase.CreateFileDialogBase,
  private val sampleFile: PsiFile?
) : DialogWrapper(project), DialogWrapperFacade {
  /**
   * The peer must be linked before init(), because init() builds the content through
   * createCenterPanel, which calls back into the peer.
   */
  init {
    myPeer.setWrapper(this)
    this.title = myPeer.title
    init()
  }

  override fun createCenterPanel(): JComponent? {
    // With setVertical(false), each label sits beside its control rather than above it.
    val builder = FormBuilder.createFormBuilder().setVertical(false)
    myPeer.fillGenericControls(builder)
    // Runs after the controls exist, so the OK state and error text match the form as first shown.
    myPeer.validateOkAction()
    val panel = JPanel(BorderLayout())
    panel.add(builder.getPanel(), BorderLayout.CENTER)
    return panel
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    return myPeer.preferredFocusedComponent
  }

  override fun setOKEnabled(isEnable: Boolean) {
    isOKActionEnabled = isEnable
  }

  override fun setErrorMessage(text: String?) {
    setErrorText(text)
  }
}
