// Stand-in for the host platform's EditorFactoryImpl: the editor factory that also makes documents for use off the UI thread.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;

public class EditorFactoryImpl extends EditorFactory {
  public Document createDocument(boolean allowUpdatesWithoutWriteAction) { return createDocument(""); }
}
