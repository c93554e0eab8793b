// Stand-in for the host platform's FileEditorManagerKeys: keys put on file editors.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.Key;

public final class FileEditorManagerKeys {
  public static final Key<Boolean> DUMB_AWARE = Key.create("DUMB_AWARE");

  private FileEditorManagerKeys() { }
}
