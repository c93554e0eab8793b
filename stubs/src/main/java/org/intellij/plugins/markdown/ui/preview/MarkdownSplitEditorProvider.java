// Stand-in for the Markdown plug-in's provider of the split editor of Markdown files, shown instead of the default one.
package org.intellij.plugins.markdown.ui.preview;

import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class MarkdownSplitEditorProvider implements FileEditorProvider {
  @Override public boolean accept(Project project, VirtualFile file) { return "md".equalsIgnoreCase(file.getExtension()); }

  @Override public FileEditor createEditor(Project project, VirtualFile file) {
    var editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file), project);
    return new MarkdownEditorWithPreview(new TextEditorImpl(project, file, editor));
  }

  @Override public String getEditorTypeId() { return "markdown-split-editor"; }

  @Override public FileEditorPolicy getPolicy() { return FileEditorPolicy.HIDE_DEFAULT_EDITOR; }
}
