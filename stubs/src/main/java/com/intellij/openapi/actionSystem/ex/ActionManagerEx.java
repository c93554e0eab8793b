// Stand-in for the host platform's ActionManagerEx: the action manager with its listeners of performed actions.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;

public class ActionManagerEx extends ActionManager {
  public static ActionManagerEx getInstanceEx() {
    ActionManager manager = ActionManager.getInstance();
    return manager instanceof ActionManagerEx ex ? ex : new ActionManagerEx();
  }
}
