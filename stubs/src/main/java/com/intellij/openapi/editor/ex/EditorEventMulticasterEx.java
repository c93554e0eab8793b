// Stand-in for the host platform's EditorEventMulticasterEx: the multicaster with focus listeners, and the calls
// by which the editors and documents of the stand-in host report their events to every listener.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.*;
import com.intellij.openapi.util.Disposer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorEventMulticasterEx implements EditorEventMulticaster {
  private final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();
  private final List<CaretListener> caretListeners = new CopyOnWriteArrayList<>();
  private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<>();
  private final List<FocusChangeListener> focusListeners = new CopyOnWriteArrayList<>();

  private static <T> void add(List<T> list, T listener, Disposable parentDisposable) {
    list.add(listener);
    Disposer.register(parentDisposable, () -> list.remove(listener));
  }

  @Override public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) { add(documentListeners, listener, parentDisposable); }

  @Override public void addCaretListener(CaretListener listener, Disposable parentDisposable) { add(caretListeners, listener, parentDisposable); }

  @Override public void addSelectionListener(SelectionListener listener, Disposable parentDisposable) { add(selectionListeners, listener, parentDisposable); }

  public void addFocusChangeListener(FocusChangeListener listener, Disposable parentDisposable) { add(focusListeners, listener, parentDisposable); }

  public void documentChanged(DocumentEvent event) { for (DocumentListener l : documentListeners) l.documentChanged(event); }

  public void caretPositionChanged(CaretEvent event) { for (CaretListener l : caretListeners) l.caretPositionChanged(event); }

  public void selectionChanged(SelectionEvent event) { for (SelectionListener l : selectionListeners) l.selectionChanged(event); }

  public void focusGained(Editor editor) { for (FocusChangeListener l : focusListeners) l.focusGained(editor); }
}
