// Stand-in for the host platform's VirtualFileUrlManagerImpl: interns urls; a url's parent is the url up to its
// last '/' (the root of a protocol, such as file://, has none).
package com.intellij.platform.workspace.storage.impl.url;

import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VirtualFileUrlManagerImpl implements VirtualFileUrlManager {
  private final Map<String, VirtualFileUrl> urls = new ConcurrentHashMap<>();

  @Override public VirtualFileUrl getOrCreateFromUrl(String url) {
    String normalized = url.length() > 1 && url.endsWith("/") && !url.endsWith("://") ? url.substring(0, url.length() - 1) : url;
    VirtualFileUrl known = urls.get(normalized);
    if (known != null) return known;
    int protocolEnd = normalized.indexOf("://");
    int slash = normalized.lastIndexOf('/');
    VirtualFileUrl parent = slash > (protocolEnd < 0 ? 0 : protocolEnd + 2) ? getOrCreateFromUrl(normalized.substring(0, slash)) : null;
    return urls.computeIfAbsent(normalized, u -> new Url(u, parent, this));
  }

  @Override public VirtualFileUrl findByUrl(String url) { return urls.get(url); }

  private record Url(String url, VirtualFileUrl parent, VirtualFileUrlManagerImpl manager) implements VirtualFileUrl {
    @Override public String getUrl() { return url; }

    @Override public String getFileName() { return url.substring(url.lastIndexOf('/') + 1); }

    @Override public VirtualFileUrl getParent() { return parent; }

    @Override public VirtualFileUrl append(String relativePath) { return manager.getOrCreateFromUrl(url + "/" + relativePath); }

    @Override public boolean equals(Object o) { return this == o; }

    @Override public int hashCode() { return System.identityHashCode(this); }

    @Override public String toString() { return url; }
  }
}
