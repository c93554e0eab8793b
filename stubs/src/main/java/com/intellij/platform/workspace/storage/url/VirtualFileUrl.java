// Stand-in for the host platform's VirtualFileUrl: a file's url in the workspace model, one instance per url.
package com.intellij.platform.workspace.storage.url;

public interface VirtualFileUrl {
  String getUrl();

  String getFileName();

  VirtualFileUrl getParent();
  /** The url of the path under this one. */
  VirtualFileUrl append(String relativePath);

  default String getPresentableUrl() { return getUrl(); }
}
