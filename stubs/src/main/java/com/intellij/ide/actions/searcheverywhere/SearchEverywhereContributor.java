// Stand-in for the host platform's SearchEverywhereContributor: one tab of Search Everywhere, finding items for a pattern.
package com.intellij.ide.actions.searcheverywhere;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.Processor;
import javax.swing.ListCellRenderer;

public interface SearchEverywhereContributor<Item> extends com.intellij.openapi.Disposable {
  @Override default void dispose() { }

  String getSearchProviderId();

  String getGroupName();

  default String getFullGroupName() { return getGroupName(); }

  int getSortWeight();

  boolean showInFindResults();

  default boolean isShownInSeparateTab() { return true; }

  boolean processSelectedItem(Item selected, int modifiers, String searchText);

  ListCellRenderer<? super Item> getElementsRenderer();

  default Object getDataForItem(Item element, String dataId) { return null; }

  void fetchElements(String pattern, ProgressIndicator progressIndicator, Processor<? super Item> consumer);
}
