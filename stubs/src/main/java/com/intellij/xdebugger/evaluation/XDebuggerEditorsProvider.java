// Stand-in for the host platform's XDebuggerEditorsProvider: makes the documents of debugger expression editors.
package com.intellij.xdebugger.evaluation;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;

public abstract class XDebuggerEditorsProvider {
  public abstract FileType getFileType();

  public abstract Document createDocument(Project project, XExpression expression, XSourcePosition sourcePosition, EvaluationMode mode);

  public abstract XExpression createExpression(Project project, Document document, Language language, EvaluationMode mode);
}
