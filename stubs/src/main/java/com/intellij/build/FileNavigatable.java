// Stand-in for the host platform's navigatable place in a file named by a build message.
package com.intellij.build;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.pom.Navigatable;

public interface FileNavigatable extends Navigatable {
  OpenFileDescriptor getFileDescriptor();
}
