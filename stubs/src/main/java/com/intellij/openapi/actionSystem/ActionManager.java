// Stand-in for the host platform's ActionManager: the actions that the loaded plugin.xml files register, by id.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;

import java.util.*;

public class ActionManager {
  private final Map<String, AnAction> actions = new LinkedHashMap<>();

  public static ActionManager getInstance() { return ApplicationManager.getApplication().getService(ActionManager.class); }

  public synchronized AnAction getAction(String id) { return actions.get(id); }

  public synchronized String getId(AnAction action) {
    for (Map.Entry<String, AnAction> e : actions.entrySet()) if (e.getValue() == action) return e.getKey();
    return null;
  }

  public synchronized void registerAction(String id, AnAction action) { actions.put(id, action); }

  public synchronized void unregisterAction(String id) { actions.remove(id); }

  public synchronized void replaceAction(String id, AnAction action) { actions.put(id, action); }

  public synchronized List<String> getActionIdList(String prefix) {
    List<String> ids = new ArrayList<>();
    for (String id : actions.keySet()) if (id.startsWith(prefix)) ids.add(id);
    return ids;
  }

  /** This manager as a registrar of actions while the program runs. */
  public com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar asActionRuntimeRegistrar() {
    ActionManager manager = this;
    return new com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar() {
      @Override public void registerAction(String actionId, AnAction action) { manager.registerAction(actionId, action); }
      @Override public void unregisterActionByIdPrefix(String idPrefix) { for (String id : getActionIdList(idPrefix)) manager.unregisterAction(id); }
      @Override public void unregisterAction(String actionId) { manager.unregisterAction(actionId); }
      @Override public AnAction getBaseAction(OverridingAction overridingAction) { return null; }
      @Override public AnAction getActionOrStub(String actionId) { return manager.getAction(actionId); }
      @Override public AnAction getUnstubbedAction(String actionId) { return manager.getAction(actionId); }
      @Override public void replaceAction(String actionId, AnAction newAction) { manager.replaceAction(actionId, newAction); }
      @Override public void addToGroup(AnAction group, AnAction action, Constraints constraints) {
        if (group instanceof DefaultActionGroup g) g.add(action);
      }
      @Override public String getId(AnAction action) { return manager.getId(action); }
    };
  }

  public synchronized boolean isGroup(String id) { return actions.get(id) instanceof ActionGroup; }

  public void tryToExecute(AnAction action, java.awt.event.InputEvent inputEvent, java.awt.Component contextComponent, String place, boolean now) {
    stubs.host.Host.perform(action, null);
  }

  /** A popup menu of [group]'s actions. */
  public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) { return new ActionPopupMenu(place, group); }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new com.intellij.openapi.actionSystem.impl.ActionToolbarImpl(place, group, horizontal);
  }
}
