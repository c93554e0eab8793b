// Stand-in for the host platform's Configurable: a named settings page.
package com.intellij.openapi.options;

public interface Configurable extends UnnamedConfigurable {
  com.intellij.openapi.extensions.ExtensionPointName<Object> APPLICATION_CONFIGURABLE =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.applicationConfigurable");

  String getDisplayName();

  default String getHelpTopic() { return null; }

  /** A page that scrolls by itself, so the settings dialog does not wrap it in a scroll pane. */
  interface NoScroll { }

  /** A page without a margin. */
  interface NoMargin { }

  /** A page that may be of the application or of a project. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page that puts a component of its own at the top of the settings dialog, through the dialog's controller. */
  interface TopComponentProvider {
    default boolean isAvailable() { return true; }

    java.awt.Component getCenterComponent(TopComponentController controller);
  }

  /** What the settings dialog lets a page do with its top area. */
  interface TopComponentController {
    void setLeftComponent(java.awt.Component component);

    void showProgress(boolean start);

    void showProject(boolean hasProject);
  }
}
