// Stand-in for the host platform's FileDocumentManager: the document of each file, loaded from its text once.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private final Map<VirtualFile, Document> documents = new WeakHashMap<>();
  private final Map<Document, VirtualFile> files = new WeakHashMap<>();

  public static FileDocumentManager getInstance() { return INSTANCE; }

  public synchronized Document getCachedDocument(VirtualFile file) { return documents.get(file); }

  public synchronized Document getDocument(VirtualFile file) {
    Document document = documents.get(file);
    if (document != null || file.isDirectory()) return document;
    try {
      document = new DocumentImpl(new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      return null;
    }
    documents.put(file, document);
    files.put(document, file);
    return document;
  }

  public synchronized VirtualFile getFile(Document document) { return files.get(document); }

  public void saveAllDocuments() {
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(FileDocumentManagerListener.TOPIC).beforeAllDocumentsSaving();
  }
}
