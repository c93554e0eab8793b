// Stand-in for the host platform's ContentManager: the tabs of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.util.Disposer;
import java.util.ArrayList;
import java.util.List;

public class ContentManager {
  private final List<Content> contents = new ArrayList<>();

  public synchronized void addContent(Content content) { contents.add(content); }

  public synchronized List<Content> getContentsList() { return new ArrayList<>(contents); }

  public synchronized void removeAllContents(boolean dispose) {
    if (dispose) for (Content content : contents) if (content instanceof ContentFactory.ContentImpl impl && impl.getDisposer() != null) Disposer.dispose(impl.getDisposer());
    contents.clear();
  }
}
