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
