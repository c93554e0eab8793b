// Stand-in for the host platform's toggle of a Search Everywhere tab between project and everywhere scope.
package com.intellij.ide.actions.searcheverywhere;

public interface SearchEverywhereToggleAction {
  boolean isEverywhere();

  void setEverywhere(boolean everywhere);
}
