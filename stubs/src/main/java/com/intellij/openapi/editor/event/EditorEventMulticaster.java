// Stand-in for the host platform's EditorEventMulticaster: listeners of the events of every editor and document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;

public interface EditorEventMulticaster {
  void addDocumentListener(DocumentListener listener, Disposable parentDisposable);

  void addCaretListener(CaretListener listener, Disposable parentDisposable);

  void addSelectionListener(SelectionListener listener, Disposable parentDisposable);
}
