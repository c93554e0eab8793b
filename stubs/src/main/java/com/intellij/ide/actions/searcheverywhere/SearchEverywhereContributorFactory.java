// Stand-in for the host platform's SearchEverywhereContributorFactory: makes a tab of Search Everywhere when the popup opens.
package com.intellij.ide.actions.searcheverywhere;

import com.intellij.openapi.actionSystem.AnActionEvent;

public interface SearchEverywhereContributorFactory<Item> {
  SearchEverywhereContributor<Item> createContributor(AnActionEvent initEvent);
}
