// Stand-in for the host platform's FileEditorManagerImpl: the project's file editor manager with its splitters.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

public class FileEditorManagerImpl extends com.intellij.openapi.fileEditor.ex.FileEditorManagerEx {
  private final EditorsSplitters splitters = new EditorsSplitters();

  public FileEditorManagerImpl(Project project) { super(project); }

  public EditorsSplitters getSplitters() { return splitters; }

  /** Where a file opens: in the current window, in a new window, or in a split to the right of the current one. */
  public enum OpenMode { NEW_WINDOW, RIGHT_SPLIT, DEFAULT }

  private final java.util.List<EditorWindow> windows = new java.util.concurrent.CopyOnWriteArrayList<>();
  private volatile EditorWindow currentWindow;

  /** The windows of editor tabs, in the order they were opened. */
  public java.util.List<EditorWindow> getWindows() { return java.util.List.copyOf(windows); }

  /** The composites open for [file], one per window that shows it. */
  public java.util.List<EditorComposite> getAllComposites(com.intellij.openapi.vfs.VirtualFile file) {
    java.util.List<EditorComposite> result = new java.util.ArrayList<>();
    for (EditorWindow window : windows) for (EditorComposite composite : window.composites()) if (composite.getFile().equals(file)) result.add(composite);
    return result;
  }

  /** Shows [file] again in [window] (the current window when null): its composite there, if it has one, is selected. */
  public com.intellij.openapi.fileEditor.FileEditorComposite openFile(com.intellij.openapi.vfs.VirtualFile file, EditorWindow window, FileEditorOpenOptions options) {
    EditorWindow target = window != null ? window : currentWindow;
    EditorComposite composite = null;
    if (target != null) for (EditorComposite c : target.composites()) if (c.getFile().equals(file)) composite = c;
    if (composite == null && !getAllComposites(file).isEmpty()) composite = getAllComposites(file).get(0);
    if (composite == null) {
      openFile(file, options.getRequestFocus());
      return com.intellij.openapi.fileEditor.FileEditorComposite.EMPTY;
    }
    select(windowOf(composite), composite, options.getSelectAsCurrent());
    openFile(file, options.getRequestFocus());
    return composite;
  }

  /**
   * Opens a composite of the editors made for [file] elsewhere: in a window picked by [openMode] (a window of its own
   * when it is to be the window's only editor), [beforeOpen] given it before the listeners are told.
   */
  public EditorComposite openFileFromBackend(com.intellij.openapi.vfs.VirtualFile file,
                                             java.util.List<com.intellij.openapi.fileEditor.ex.FileEditorWithProvider> editorsWithProviders,
                                             boolean requestFocus, boolean selectAsCurrent, OpenMode openMode,
                                             boolean isSingletonEditorInWindow, boolean isPinned,
                                             java.util.function.Consumer<EditorComposite> beforeOpen) {
    EditorComposite composite = new EditorComposite(file, editorsWithProviders, getProject());
    EditorWindow window = currentWindow;
    if (window == null || isSingletonEditorInWindow || openMode == OpenMode.NEW_WINDOW || openMode == OpenMode.RIGHT_SPLIT) {
      window = new EditorWindow();
      windows.add(window);
    }
    beforeOpen.accept(composite);
    if (isPinned) composite.getComponent().putClientProperty(com.intellij.ui.tabs.impl.JBTabsImpl.PINNED, true);
    window.add(composite, false);
    select(window, composite, selectAsCurrent);
    if (currentWindow == null) currentWindow = window;
    openFile(file, requestFocus);
    return composite;
  }

  /** Closes [file]'s composite in the current window, or in every window with [closeAllCopies]. */
  public void closeFile(com.intellij.openapi.vfs.VirtualFile file, boolean closeAllCopies, boolean moveFocus) {
    for (EditorWindow window : windows) {
      if (!closeAllCopies && window != currentWindow) continue;
      for (EditorComposite composite : window.composites()) if (composite.getFile().equals(file)) closeComposite(window, composite);
    }
    if (getAllComposites(file).isEmpty()) closeFile(file);
  }

  /** Takes [composite] out of [window] and disposes it; a window left empty goes too. */
  protected void closeComposite(EditorWindow window, EditorComposite composite) {
    EditorComposite selectedBefore = window.getSelectedComposite();
    window.remove(composite);
    if (window.composites().isEmpty()) {
      windows.remove(window);
      if (currentWindow == window) currentWindow = windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }
    if (!com.intellij.openapi.util.Disposer.isDisposed(composite)) com.intellij.openapi.util.Disposer.dispose(composite);
    if (selectedBefore == composite) fireSelectionChanged(composite, currentWindow == null ? null : currentWindow.getSelectedComposite());
  }

  protected EditorWindow windowOf(EditorComposite composite) {
    for (EditorWindow window : windows) if (window.composites().contains(composite)) return window;
    return null;
  }

  private void select(EditorWindow window, EditorComposite composite, boolean selectAsCurrent) {
    if (window == null || !selectAsCurrent) return;
    EditorComposite old = currentWindow == null ? null : currentWindow.getSelectedComposite();
    window.add(composite, true);
    currentWindow = window;
    if (old != composite) fireSelectionChanged(old, composite);
  }

  private void fireSelectionChanged(EditorComposite old, EditorComposite selected) {
    com.intellij.openapi.fileEditor.FileEditorManagerEvent event = new com.intellij.openapi.fileEditor.FileEditorManagerEvent(
      this, old == null ? null : old.getSelectedWithProvider(), selected == null ? null : selected.getSelectedWithProvider());
    getProject().getMessageBus().syncPublisher(com.intellij.openapi.fileEditor.FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(event);
  }
}
