// Stand-in for the host platform's LookupManager: the active lookup of a project; the stand-in host shows none.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class LookupManager {
  private static final LookupManager INSTANCE = new com.intellij.codeInsight.lookup.impl.LookupManagerImpl();
  private volatile Lookup activeLookup;

  public static LookupManager getInstance(Project project) { return INSTANCE; }

  public static LookupEx getActiveLookup(Editor editor) {
    Lookup lookup = INSTANCE.activeLookup;
    return lookup instanceof LookupEx ex && lookup.getEditor() == editor ? ex : null;
  }

  public Lookup getActiveLookup() { return activeLookup; }

  /** Closes the active lookup; one whose hiding is vetoed stays. */
  public void hideActiveLookup() {
    Lookup lookup = activeLookup;
    if (lookup instanceof com.intellij.codeInsight.lookup.impl.LookupImpl impl) {
      impl.hideLookup(false);
      if (!impl.isLookupDisposed()) return;
    }
    activeLookup = null;
  }

  protected void setActiveLookup(Lookup lookup) {
    Lookup old = activeLookup;
    activeLookup = lookup;
    Lookup any = lookup != null ? lookup : old;
    Project project = any == null ? null : any.getEditor().getProject();
    if (project != null && old != lookup) project.getMessageBus().syncPublisher(LookupManagerListener.TOPIC).activeLookupChanged(old, lookup);
  }
}
