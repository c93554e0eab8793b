// Stand-in for the host platform's ContentManagerWatcher: a tool window is available while its manager has contents.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

public final class ContentManagerWatcher {
  private ContentManagerWatcher() { }

  /** Watches [contentManager] for [toolWindow], when it is one whose availability can change. */
  public ContentManagerWatcher(com.intellij.openapi.wm.ToolWindow toolWindow, ContentManager contentManager) {
    if (toolWindow instanceof ToolWindowEx ex) watchContentManager(ex, contentManager);
  }

  public static void watchContentManager(ToolWindowEx toolWindow, ContentManager contentManager) {
    toolWindow.setAvailable(!contentManager.getContentsList().isEmpty(), null);
    contentManager.addContentManagerListener(new ContentManagerListener() {
      @Override public void contentAdded(ContentManagerEvent event) { toolWindow.setAvailable(true, null); }

      @Override public void contentRemoved(ContentManagerEvent event) {
        toolWindow.setAvailable(!contentManager.getContentsList().isEmpty(), null);
      }
    });
  }
}
