// Stand-in for the host platform's EditorBasedStatusBarPopup: a status bar widget that shows a state of the selected
// editor's file as a label, recomputed on update().
package com.intellij.openapi.wm.impl.status;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.StatusBarWidget;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class EditorBasedStatusBarPopup implements StatusBarWidget {
  /** What the widget shows: a tooltip, a text, and whether clicking it does something. */
  public static class WidgetState {
    public static final WidgetState HIDDEN = new WidgetState("", "", false);

    private final String toolTip;
    private final String text;
    private final boolean actionEnabled;

    public WidgetState(String toolTip, String text, boolean actionEnabled) {
      this.toolTip = toolTip;
      this.text = text;
      this.actionEnabled = actionEnabled;
    }

    public String getToolTip() { return toolTip; }

    public String getText() { return text; }

    public boolean isActionEnabled() { return actionEnabled; }
  }

  private final Project project;
  private final boolean writeableFileRequired;
  private final JLabel label = new JLabel();
  private volatile boolean disposed;

  protected EditorBasedStatusBarPopup(Project project, boolean writeableFileRequired) {
    this.project = project;
    this.writeableFileRequired = writeableFileRequired;
  }

  protected Project getProject() { return project; }

  /** The selected text editor of the project, if any. */
  protected Editor getEditor() { return project.isDisposed() ? null : FileEditorManager.getInstance(project).getSelectedTextEditor(); }

  protected abstract WidgetState getWidgetState(VirtualFile file);

  protected abstract ListPopup createPopup(DataContext context);

  protected abstract StatusBarWidget createInstance(Project project);

  public JComponent getComponent() { return label; }

  /** Recomputes the state for the selected editor's file and shows it. */
  public void update() {
    if (disposed) return;
    Editor editor = getEditor();
    VirtualFile file = editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
    if (writeableFileRequired && file != null && !file.isWritable()) file = null;
    WidgetState state = getWidgetState(file);
    label.setVisible(state != WidgetState.HIDDEN);
    label.setText(state.getText());
    label.setToolTipText(state.getToolTip());
  }

  @Override
  public void dispose() { disposed = true; }
}
