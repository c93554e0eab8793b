// Stand-in for the host platform's Search Everywhere action: the key of its open popups, per client, on a project.
package com.intellij.ide.actions;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.Key;
import java.util.concurrent.ConcurrentHashMap;

public final class SearchEverywhereAction {
  public static final Key<ConcurrentHashMap<ClientId, JBPopup>> SEARCH_EVERYWHERE_POPUP = Key.create("SearchEverywherePopup");

  private SearchEverywhereAction() { }
}
