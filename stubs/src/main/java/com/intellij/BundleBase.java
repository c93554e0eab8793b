// Stand-in for the host platform's BundleBase: whether messages are shown with their keys, for checking translations.
package com.intellij;

public class BundleBase {
  public static boolean SHOW_LOCALIZED_MESSAGES = Boolean.getBoolean("idea.l10n");
}
