// Stand-in for the host platform's DocumentListener: told before and after the text of a document changes.
package com.intellij.openapi.editor.event;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
  default void beforeDocumentChange(DocumentEvent event) { }

  default void documentChanged(DocumentEvent event) { }
}
