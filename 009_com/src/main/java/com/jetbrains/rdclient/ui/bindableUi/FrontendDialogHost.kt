/*
 * Shows a modal dialog from the UI automation model by its control id and reacts to its result.
 * showDialog opens a nested lifetime and either shows a matching dialog already in modalCWMDialogs
 * or waits for one to be added. A CLOSE result removes the dialog from the list and ends the
 * nested lifetime, which stops the wait and all subscriptions. Any result other than NONE or CLOSE
 * runs onOkAction and keeps the dialog subscribed.
 */
package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.ide.model.uiautomation.getUIAutomationInteractionModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.protocol

class FrontendDialogHost(val session: ClientAppSession) : LifetimedService() {

  fun showDialog(dialogId: String, lifetime: Lifetime, onOkAction: () -> Unit) {
    val interactionModel = session.protocol.getUIAutomationInteractionModel()

    // A nested lifetime is used so that terminating it on close leaves the caller's lifetime
    // alive.
    val lifetimeDefinition = lifetime.createNested()
    // Only the first dialog whose controlId value equals dialogId is used.
    val dialog = interactionModel.modalCWMDialogs.firstOrNull { it.controlId.value == dialogId }
    if (dialog != null) {
      dialog.subscribeDialogResultAndShow(lifetimeDefinition.lifetime, interactionModel, lifetimeDefinition, onOkAction)
    }
    else {
      // The view also replays entries already present, but none of them match here, so only
      // dialogs added later with this id are shown.
      interactionModel.modalCWMDialogs.view(lifetimeDefinition.lifetime)
      { _, _, newDialog ->
        if (newDialog.controlId.value == dialogId) {
          // Subscribed on the nested lifetime, so ending the nested lifetime on
          // close unsubscribes this dialog.
          newDialog.subscribeDialogResultAndShow(lifetimeDefinition.lifetime, interactionModel, lifetimeDefinition, onOkAction)
        }
      }
    }
  }

  private fun BeDialog.subscribeDialogResultAndShow(
    lifetime: Lifetime,
    interactionModel: UIAutomationInteractionModel,
    lifetimeDefinition: LifetimeDefinition,
    onOkAction: () -> Unit
  ) {
    // Subscribed before showing, so a result set as soon as the dialog appears is still handled.
    result.advise(lifetime) { result ->
      when (result) {
        DialogResult.NONE -> Unit
        DialogResult.CLOSE -> {
          // The containment check avoids removing a dialog that is already gone from the list.
          if (interactionModel.modalCWMDialogs.contains(this)) {
            interactionModel.modalCWMDialogs.remove(this)
          }
          lifetimeDefinition.terminate()
        }
        else -> {
          onOkAction()
        }
      }
    }

    // The dialog is shown on the nested lifetime, so it ends when a CLOSE result arrives.
    BeDialogHostProtocolComponent.show(this, session, lifetime)
  }

}
