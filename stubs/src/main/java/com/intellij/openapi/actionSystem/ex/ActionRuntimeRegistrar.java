// Stand-in for the host platform's ActionRuntimeRegistrar: registers and replaces actions while the program runs.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.OverridingAction;

public interface ActionRuntimeRegistrar {
  void registerAction(String actionId, AnAction action);

  void unregisterActionByIdPrefix(String idPrefix);

  void unregisterAction(String actionId);

  AnAction getBaseAction(OverridingAction overridingAction);

  AnAction getActionOrStub(String actionId);

  AnAction getUnstubbedAction(String actionId);

  void replaceAction(String actionId, AnAction newAction);

  void addToGroup(AnAction group, AnAction action, Constraints constraints);

  String getId(AnAction action);
}
