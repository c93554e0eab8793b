// Stand-in for the host platform's FileStatus: a file's version-control status, by name.
package com.intellij.openapi.vcs;

public interface FileStatus {
  String getText();
}
