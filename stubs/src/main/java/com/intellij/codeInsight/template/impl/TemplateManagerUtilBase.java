// Stand-in for the host platform's TemplateManagerUtilBase: the live template state of an editor.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;

public class TemplateManagerUtilBase {
  public static TemplateManagerImpl.TemplateState getTemplateState(Editor editor) { return TemplateManagerImpl.getTemplateState(editor); }
}
