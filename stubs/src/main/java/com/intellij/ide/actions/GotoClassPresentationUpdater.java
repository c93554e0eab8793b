// Stand-in for the host platform's names of the "go to class" tab, in plural: the stand-in host's languages have classes.
package com.intellij.ide.actions;

import java.util.List;

public final class GotoClassPresentationUpdater {
  private GotoClassPresentationUpdater() { }

  public static String getTabTitlePluralized() { return "Classes"; }

  public static List<String> getActionTitlePluralized() { return List.of("Classes"); }
}
