// Stand-in for the host platform's DefaultActionGroup: a group holding a list of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> children = new ArrayList<>();

  public DefaultActionGroup() { }

  public DefaultActionGroup(AnAction... actions) { children.addAll(Arrays.asList(actions)); }

  public DefaultActionGroup(List<? extends AnAction> actions) { children.addAll(actions); }

  public DefaultActionGroup(String name, boolean popup) { super(name, popup); }

  public DefaultActionGroup(Supplier<String> name, boolean popup) { super(name, popup); }

  public void add(AnAction action) { children.add(action); }

  public void addAll(AnAction... actions) { children.addAll(Arrays.asList(actions)); }

  public void addAll(List<? extends AnAction> actions) { children.addAll(actions); }

  public void addSeparator() { }

  public void removeAll() { children.clear(); }

  public void remove(AnAction action, String actionId) { children.remove(action); }

  /** Adds [action] where [constraints] say; [idResolver] gives the ids of actions the constraints name. */
  public void addAction(AnAction action, Constraints constraints, java.util.function.Function<AnAction, String> idResolver) {
    if (constraints.myAnchor == Anchor.FIRST) { children.add(0, action); return; }
    if (constraints.myRelativeToActionId != null && (constraints.myAnchor == Anchor.BEFORE || constraints.myAnchor == Anchor.AFTER)) {
      for (int i = 0; i < children.size(); i++) {
        if (constraints.myRelativeToActionId.equals(idResolver.apply(children.get(i)))) {
          children.add(constraints.myAnchor == Anchor.BEFORE ? i : i + 1, action);
          return;
        }
      }
    }
    children.add(action);
  }

  public int getChildrenCount() { return children.size(); }

  public AnAction[] getChildActionsOrStubs() { return children.toArray(AnAction.EMPTY_ARRAY); }

  @Override public AnAction[] getChildren(AnActionEvent e) { return children.toArray(AnAction.EMPTY_ARRAY); }
}
