// Stand-in for the host platform's LookupManagerImpl: creates and keeps the active lookup of a project.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class LookupManagerImpl extends LookupManager {
  public static final Key<Boolean> SUPPRESS_AUTOPOPUP_JAVADOC = Key.create("LookupManagerImpl.SUPPRESS_AUTOPOPUP_JAVADOC");

  public static LookupManagerImpl getInstance(Project project) { return (LookupManagerImpl)LookupManager.getInstance(project); }

  public Lookup createLookup(Editor editor, LookupElement[] items, String prefix, Object arranger) {
    LookupImpl lookup = new LookupImpl(editor);
    for (LookupElement item : items) lookup.addItem(item);
    setActiveLookup(lookup);
    return lookup;
  }
}
