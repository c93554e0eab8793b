// Stand-in for the host platform's Keymap: the shortcuts of each action, kept in memory.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;
import java.util.*;

public class Keymap {
  private final String name;
  private final Map<String, List<Shortcut>> shortcuts = new LinkedHashMap<>();

  public Keymap(String name) { this.name = name; }

  public String getName() { return name; }

  public synchronized Shortcut[] getShortcuts(String actionId) {
    return shortcuts.getOrDefault(actionId, List.of()).toArray(new Shortcut[0]);
  }

  public synchronized void addShortcut(String actionId, Shortcut shortcut) {
    List<Shortcut> list = shortcuts.computeIfAbsent(actionId, k -> new ArrayList<>());
    if (!list.contains(shortcut)) list.add(shortcut);
  }

  public synchronized void removeShortcut(String actionId, Shortcut shortcut) {
    List<Shortcut> list = shortcuts.get(actionId);
    if (list != null) list.remove(shortcut);
  }

  public synchronized Collection<String> getActionIdList() { return new ArrayList<>(shortcuts.keySet()); }

  @Override public String toString() { return name; }
}
