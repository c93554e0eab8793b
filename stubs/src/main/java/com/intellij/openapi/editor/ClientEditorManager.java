// Stand-in for the host platform's ClientEditorManager: the client an editor was opened for; editors of the stand-in
// host belong to the local client.
package com.intellij.openapi.editor;

import com.intellij.codeWithMe.ClientId;

public final class ClientEditorManager {
  private ClientEditorManager() { }

  public static ClientId getClientId(Editor editor) { return ClientId.getLocalId(); }
}
