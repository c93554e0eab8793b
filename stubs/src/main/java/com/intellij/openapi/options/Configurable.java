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
}
