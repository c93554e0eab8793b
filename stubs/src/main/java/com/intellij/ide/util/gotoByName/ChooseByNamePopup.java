// Stand-in for the host platform's "go to" popup: the keys under which a project holds the open popup and its pattern.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.util.Key;

public class ChooseByNamePopup implements com.intellij.openapi.Disposable {
  public static final Key<ChooseByNamePopup> CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY = Key.create("ChooseByNamePopup");
  public static final Key<String> CURRENT_SEARCH_PATTERN = Key.create("ChooseByNamePattern");

  @Override public void dispose() { }
}
