/*
 * Property change listener that rebuilds the registration model for one action, using the host's
 * converter and the captured options, and fires it as a one-element list on registerActions.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.AsyncActionsModel

import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

// Re-registers the action whenever one of its properties changes.
public class BackendActionsRegistrationHostSendActionRegistryModelsChangeListenerClosure1x1x1x1 internal constructor(
  private val host: BackendActionsRegistrationHost,
  private val action: AnAction,
  private val options: BackendActionConverter.Options,
  private val actionsModel: AsyncActionsModel,
) : PropertyChangeListener {
  override fun propertyChange(evt: PropertyChangeEvent) {
    // Any property change rebuilds the whole model, since the event is never inspected.
    val model = host.converter.createModel(action, options)
    // If the converter returns null, nothing is fired for this change.
    if (model != null) {
      actionsModel.registerActions.fire(arrayListOf(model))
    }
  }
}
