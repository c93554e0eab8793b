// Stand-in for the host platform's ConfigurationException: settings that cannot be applied.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  private final String myTitle;

  public ConfigurationException(String message) { this(message, getDefaultTitle()); }

  public ConfigurationException(String message, String title) {
    super(message);
    myTitle = title;
  }

  public ConfigurationException(String message, Throwable cause, String title) {
    super(message, cause);
    myTitle = title;
  }

  public String getTitle() { return myTitle; }

  public static String getDefaultTitle() { return "Cannot Save Settings"; }
}
