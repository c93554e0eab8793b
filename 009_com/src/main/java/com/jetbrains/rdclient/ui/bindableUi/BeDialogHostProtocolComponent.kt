/*
 * Watches the model's active dialogs and, outside unit-test mode, shows each BeDialog entry later
 * on the UI thread, then removes it from the list once its result is anything but NONE. A Listener
 * creates one host per model extension, bound to that extension's lifetime.
 */
package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Shows every dialog that appears in the model's active dialogs and removes it
 * from there once it has a result other than NONE.
 */
class BeDialogHostProtocolComponent(lifetime: Lifetime, private val session: ClientAppSession,
  private val uiInteractionModel: UIAutomationInteractionModel) {

  init {
    if (!ApplicationManager.getApplication().isUnitTestMode) {
      // Each entry gets its own lifetime that ends when the entry leaves the list, which also ends
      // the result subscription below.
      uiInteractionModel.activeDialogs.view(lifetime) { dialogLifetime, it ->
        logger.debug("uiInteractionModel.activeDialogs.view start")
        (it.second as? BeDialog)?.let { dialog ->
          show(dialog, session, dialogLifetime)
          // NONE means still open, so it is skipped. This includes the value current at
          // subscription time.
          dialog.result.advise(dialogLifetime) {
            if (it == DialogResult.NONE) return@advise
            // The contains check turns a later non-NONE result into a no-op if the dialog was
            // already removed.
            if (uiInteractionModel.activeDialogs.contains(dialog)) {
              uiInteractionModel.activeDialogs.remove(dialog)
            }
            logger.debug("uiInteractionModel.activeDialogs.view stop")
          }
        }
      }
    }
  }

  class Listener : RootExtListener<UIAutomationInteractionModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession,
      model: UIAutomationInteractionModel) {
      BeDialogHostProtocolComponent(lifetime, session, model)
    }
  }

  companion object {
    private val logger = Logger.getInstance(BeDialogHostProtocolComponent::class.java)

    fun show(dialog: BeDialog, session: ClientAppSession, lifetime: Lifetime) {
      // Deferring means callers on other threads return at once; showDialog runs later.
      ApplicationManager.getApplication().invokeLater {
        showDialog(dialog, session, lifetime)
      }
    }
  }
}
