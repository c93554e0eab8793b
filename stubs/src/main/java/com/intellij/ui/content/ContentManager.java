// Stand-in for the host platform's ContentManager: the tabs of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.util.Disposer;
import java.util.ArrayList;
import java.util.List;

public class ContentManager implements com.intellij.openapi.Disposable {
  private final List<Content> contents = new ArrayList<>();
  private final List<ContentManagerListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
  private final javax.swing.JPanel component = new javax.swing.JPanel(new java.awt.BorderLayout());
  private Content selected;

  public void addContent(Content content) {
    synchronized (this) {
      contents.add(content);
      if (selected == null) selected = content;
    }
    for (ContentManagerListener listener : listeners) listener.contentAdded(new ContentManagerEvent(this, content));
  }

  public synchronized Content getSelectedContent() { return selected; }

  public synchronized void setSelectedContent(Content content) { if (contents.contains(content)) selected = content; }

  public ContentFactory getFactory() { return ContentFactory.getInstance(); }

  /** Removes [content], disposing it if asked; false when it was not here. */
  public boolean removeContent(Content content, boolean dispose) {
    synchronized (this) {
      if (!contents.remove(content)) return false;
      if (selected == content) selected = contents.isEmpty() ? null : contents.get(0);
    }
    if (dispose && content instanceof ContentFactory.ContentImpl impl && impl.getDisposer() != null) Disposer.dispose(impl.getDisposer());
    for (ContentManagerListener listener : listeners) listener.contentRemoved(new ContentManagerEvent(this, content));
    return true;
  }

  /** Its contents' disposers run with Disposer.dispose(this). */
  @Override public void dispose() { }

  public void addContentManagerListener(ContentManagerListener listener) { listeners.add(listener); }

  /** The panel that shows the contents. */
  public javax.swing.JComponent getComponent() { return component; }

  public synchronized List<Content> getContentsList() { return new ArrayList<>(contents); }

  public void removeAllContents(boolean dispose) {
    List<Content> removed = getContentsList();
    removeAll(dispose);
    for (Content content : removed) for (ContentManagerListener listener : listeners) listener.contentRemoved(new ContentManagerEvent(this, content));
  }

  private synchronized void removeAll(boolean dispose) {
    selected = null;
    if (dispose) for (Content content : contents) if (content instanceof ContentFactory.ContentImpl impl && impl.getDisposer() != null) Disposer.dispose(impl.getDisposer());
    contents.clear();
  }
}
