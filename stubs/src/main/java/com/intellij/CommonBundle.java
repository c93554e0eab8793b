// Stand-in for the host platform's CommonBundle: the common button and title texts.
package com.intellij;

public final class CommonBundle {
  private CommonBundle() { }

  public static String getErrorTitle() { return "Error"; }

  public static String getLoadingTreeNodeText() { return "Loading..."; }

  public static String getWarningTitle() { return "Warning"; }

  public static String getOkButtonText() { return "OK"; }

  public static String getCancelButtonText() { return "Cancel"; }
}
