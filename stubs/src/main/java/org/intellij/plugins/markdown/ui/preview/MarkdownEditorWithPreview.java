// Stand-in for the Markdown plug-in's split editor: a text editor beside a preview panel (the preview is not rendered).
package org.intellij.plugins.markdown.ui.preview;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class MarkdownEditorWithPreview extends UserDataHolderBase implements FileEditor {
  private final TextEditor textEditor;
  private final JSplitPane component;

  public MarkdownEditorWithPreview(TextEditor textEditor) {
    this.textEditor = textEditor;
    component = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, textEditor.getComponent(), new JPanel());
  }

  public TextEditor getTextEditor() { return textEditor; }

  @Override public JComponent getComponent() { return component; }

  @Override public String getName() { return "Markdown"; }

  @Override public VirtualFile getFile() { return textEditor.getFile(); }

  @Override public void dispose() { textEditor.dispose(); }
}
