// Stand-in for the host platform's Settings: the settings dialog that is open, found through the data context.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;

import java.util.List;

public class Settings {
  public static final DataKey<Settings> KEY = DataKey.create("SettingsEditor");

  private final List<Configurable> configurables;

  public Settings(List<Configurable> configurables) { this.configurables = configurables; }

  /** The page with [id], or null. */
  public Configurable find(String id) {
    for (Configurable c : configurables) {
      if (c instanceof com.intellij.openapi.options.SearchableConfigurable s && id.equals(s.getId())) return c;
    }
    return null;
  }

  public void select(Configurable configurable) { }
}
