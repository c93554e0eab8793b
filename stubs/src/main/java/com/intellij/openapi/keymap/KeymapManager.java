// Stand-in for the host platform's KeymapManager: one keymap, the active one, kept in memory.
package com.intellij.openapi.keymap;

import com.intellij.openapi.application.ApplicationManager;

public class KeymapManager {
  public static final String DEFAULT_IDEA_KEYMAP = "$default";

  private final Keymap active = new Keymap(DEFAULT_IDEA_KEYMAP);

  public static KeymapManager getInstance() { return ApplicationManager.getApplication().getService(KeymapManager.class); }

  public Keymap getActiveKeymap() { return active; }

  public Keymap getKeymap(String name) { return active.getName().equals(name) ? active : null; }

  public Keymap[] getAllKeymaps() { return new Keymap[]{active}; }
}
