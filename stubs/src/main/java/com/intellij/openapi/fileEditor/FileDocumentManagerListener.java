// Stand-in for the host platform's FileDocumentManagerListener: told before the host saves all documents.
package com.intellij.openapi.fileEditor;

import com.intellij.util.messages.Topic;

public interface FileDocumentManagerListener {
  Topic<FileDocumentManagerListener> TOPIC = new Topic<>("document load, save and reload events", FileDocumentManagerListener.class);

  default void beforeAllDocumentsSaving() { }
}
