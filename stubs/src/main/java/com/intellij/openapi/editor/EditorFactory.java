// Stand-in for the host platform's EditorFactory: creates documents and editors and tells its listeners of them.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.EditorFactoryEvent;
import com.intellij.openapi.editor.event.EditorFactoryListener;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();
  private final List<Editor> editors = new CopyOnWriteArrayList<>();
  private final List<EditorFactoryListener> listeners = new CopyOnWriteArrayList<>();

  private final com.intellij.openapi.editor.ex.EditorEventMulticasterEx multicaster = new com.intellij.openapi.editor.ex.EditorEventMulticasterEx();

  public static EditorFactory getInstance() { return INSTANCE; }

  public com.intellij.openapi.editor.event.EditorEventMulticaster getEventMulticaster() { return multicaster; }

  public Document createDocument(CharSequence text) { return new DocumentImpl(text); }

  public Editor createEditor(Document document, Project project) {
    Editor editor = new EditorImpl(document, project);
    editors.add(editor);
    for (EditorFactoryListener l : allListeners()) l.editorCreated(new EditorFactoryEvent(this, editor));
    return editor;
  }

  public void releaseEditor(Editor editor) {
    if (!editors.remove(editor)) return;
    for (EditorFactoryListener l : allListeners()) l.editorReleased(new EditorFactoryEvent(this, editor));
  }

  /** The listeners added here and those registered under the editorFactoryListener extension point. */
  private List<EditorFactoryListener> allListeners() {
    List<EditorFactoryListener> all = new java.util.ArrayList<>(listeners);
    all.addAll(stubs.host.Host.<EditorFactoryListener>extensions("com.intellij.editorFactoryListener", null));
    return all;
  }

  public Editor[] getAllEditors() { return editors.toArray(new Editor[0]); }

  public Editor[] getEditors(Document document) {
    return editors.stream().filter(e -> e.getDocument() == document).toArray(Editor[]::new);
  }

  public void addEditorFactoryListener(EditorFactoryListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }
}
