// Stand-in for the host platform's AnnotationHolder: where an annotator adds its annotations of the current element.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;

public interface AnnotationHolder {
  AnnotationBuilder newAnnotation(HighlightSeverity severity, String message);

  AnnotationBuilder newSilentAnnotation(HighlightSeverity severity);

  interface AnnotationBuilder {
    AnnotationBuilder range(TextRange range);

    AnnotationBuilder textAttributes(TextAttributesKey key);

    void create();
  }
}
