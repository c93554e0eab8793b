// Stand-in for the host platform's ServiceViewDescriptor: how one service shows in the services view.
package com.intellij.execution.services;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.actionSystem.ActionGroup;

import javax.swing.JComponent;

public interface ServiceViewDescriptor {
  default String getId() { return null; }

  ItemPresentation getPresentation();

  default JComponent getContentComponent() { return null; }

  default ActionGroup getToolbarActions() { return null; }

  default ActionGroup getPopupActions() { return null; }
}
