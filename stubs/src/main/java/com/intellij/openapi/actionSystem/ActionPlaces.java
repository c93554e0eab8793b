// Stand-in for the host platform's ActionPlaces: names of the places actions are invoked from.
package com.intellij.openapi.actionSystem;

public final class ActionPlaces {
  public static final String KEYBOARD_SHORTCUT = "keyboard shortcut";
  public static final String MAIN_MENU = "MainMenu";
  public static final String EDITOR_POPUP = "EditorPopup";
  public static final String POPUP = "popup";
  public static final String UNKNOWN = "unknown";
  /** Set on an editor to run its editor actions on the frontend only. */
  public static final com.intellij.openapi.util.Key<Boolean> EXECUTE_EDITOR_ACTION_ON_FRONTEND = com.intellij.openapi.util.Key.create("ExecuteEditorActionOnFrontend");

  private ActionPlaces() { }
}
