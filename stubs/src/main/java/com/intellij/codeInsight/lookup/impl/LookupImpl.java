// Stand-in for the host platform's LookupImpl: a completion list over an editor, kept as a model; nothing is drawn.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupEvent;
import com.intellij.codeInsight.lookup.LookupListener;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LookupImpl extends UserDataHolderBase implements LookupEx, com.intellij.openapi.Disposable {
  private final Editor editor;
  private final List<LookupElement> items = new ArrayList<>();
  private final List<LookupListener> listeners = new CopyOnWriteArrayList<>();
  private LookupElement currentItem;
  private boolean disposed;

  public LookupImpl(Editor editor) { this.editor = editor; }

  @Override public Editor getEditor() { return editor; }

  @Override public synchronized List<LookupElement> getItems() { return new ArrayList<>(items); }

  public synchronized void addItem(LookupElement item) {
    items.add(item);
    if (currentItem == null) currentItem = item;
  }

  @Override public LookupElement getCurrentItem() { return currentItem; }

  public void setCurrentItem(LookupElement item) { currentItem = item; }

  @Override public void addLookupListener(LookupListener listener) { listeners.add(listener); }

  @Override public void removeLookupListener(LookupListener listener) { listeners.remove(listener); }

  /** Removes [count] characters before the caret that the lookup's prefix typed. */
  public void truncatePrefix(boolean preserveSelection, int count, boolean hideLookup) {
    int offset = editor.getCaretModel().getOffset();
    int start = Math.max(0, offset - count);
    editor.getDocument().deleteString(start, offset);
    editor.getCaretModel().moveToOffset(start);
  }

  @Override public boolean isLookupDisposed() { return disposed; }

  /** Closes the lookup, unless its hiding is vetoed (see LookupImplVetoPolicy). */
  public void hideLookup(boolean explicitly) {
    if (disposed || Boolean.TRUE.equals(getUserData(LookupImplVetoPolicy.VETO_HIDING))) return;
    com.intellij.openapi.util.Disposer.dispose(this);
  }

  @Override public void dispose() {
    if (disposed) return;
    disposed = true;
    for (LookupListener l : listeners) l.lookupCanceled(new LookupEvent(this, null, (char)0));
  }
}
