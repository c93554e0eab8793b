// Stand-in for the host platform's FileEditorPolicy: where a provider's editor stands beside the default text editor.
package com.intellij.openapi.fileEditor;

public enum FileEditorPolicy { NONE, HIDE_DEFAULT_EDITOR, PLACE_BEFORE_DEFAULT_EDITOR, PLACE_AFTER_DEFAULT_EDITOR }
