// Stand-in for the host platform's kind of UI an action is shown in.
package com.intellij.openapi.actionSystem;

public interface ActionUiKind {
  ActionUiKind NONE = new ActionUiKind() { @Override public String toString() { return "NONE"; } };
  ActionUiKind TOOLBAR = new ActionUiKind() { @Override public String toString() { return "TOOLBAR"; } };
  ActionUiKind POPUP = new ActionUiKind() { @Override public String toString() { return "POPUP"; } };
  ActionUiKind MAIN_MENU = new ActionUiKind() { @Override public String toString() { return "MAIN_MENU"; } };
}
