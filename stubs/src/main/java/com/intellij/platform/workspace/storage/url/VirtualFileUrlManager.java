// Stand-in for the host platform's VirtualFileUrlManager: gives the one VirtualFileUrl of each url.
package com.intellij.platform.workspace.storage.url;

public interface VirtualFileUrlManager {
  VirtualFileUrl getOrCreateFromUrl(String url);

  VirtualFileUrl findByUrl(String url);
}
