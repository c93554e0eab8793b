package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Shows [dialog] of the backend of [session] and reports how it was closed through its result: OK or CANCEL.
 * Nothing is shown once [lifetime] has ended.
 */
fun showDialog(dialog: BeDialog, session: ClientAppSession, lifetime: Lifetime) {
  if (lifetime.isTerminated) return
  val wrapper = object : DialogWrapper(true) {
    init {
      title = dialog.title
      init()
    }

    override fun createCenterPanel(): JComponent = JPanel()
  }
  dialog.result.set(if (wrapper.showAndGet()) DialogResult.OK else DialogResult.CANCEL)
}
