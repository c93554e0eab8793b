// Stand-in for the host platform's CodeFoldingManagerImpl: the marks it keeps on editors and fold regions.
package com.intellij.codeInsight.folding.impl;

import com.intellij.codeInsight.folding.CodeFoldingManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;

import java.util.Map;

public class CodeFoldingManagerImpl extends CodeFoldingManager {
  private static final Key<Boolean> ASYNC_FOLDING_UPDATER = Key.create("ASYNC_FOLDING_UPDATER");
  private static final Key<Map<TextRange, Boolean>> ASYNC_EXPAND_STATUS = Key.create("ASYNC_EXPAND_STATUS");
  private static final Key<Boolean> AUTO_CREATED = Key.create("AUTO_CREATED_FOLD_REGION");
  private static final Key<Boolean> COLLAPSED_BY_DEFAULT = Key.create("COLLAPSED_BY_DEFAULT");
  private static final Key<Boolean> UPDATED = Key.create("FOLD_REGION_UPDATED");

  /** Marks [editor] as one whose fold regions another side keeps up to date. */
  public static void markAsAsyncFoldingUpdater(Editor editor) { editor.putUserData(ASYNC_FOLDING_UPDATER, true); }

  public static Map<TextRange, Boolean> getAsyncExpandStatusMap(Editor editor) { return editor.getUserData(ASYNC_EXPAND_STATUS); }

  public static void setAsyncExpandStatusMap(Editor editor, Map<TextRange, Boolean> map) { editor.putUserData(ASYNC_EXPAND_STATUS, map); }

  public static void markAsAutoCreated(FoldRegion region) { region.putUserData(AUTO_CREATED, true); }

  public void markUpdated(FoldRegion region) { region.putUserData(UPDATED, true); }

  public void setCollapsedByDefault(FoldRegion region, boolean collapsedByDefault) { region.putUserData(COLLAPSED_BY_DEFAULT, collapsedByDefault); }

  public Boolean isCollapsedByDefault(FoldRegion region) { return region.getUserData(COLLAPSED_BY_DEFAULT); }
}
