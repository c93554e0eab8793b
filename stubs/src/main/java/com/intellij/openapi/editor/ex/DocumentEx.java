// Stand-in for the host platform's DocumentEx: a document with the members of the host's own documents.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Document;

public interface DocumentEx extends Document {
}
