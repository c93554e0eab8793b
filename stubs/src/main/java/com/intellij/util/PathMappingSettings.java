// Stand-in for the host platform's PathMappingSettings: an editable list of local/remote root pairs used as a PathMapper.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class PathMappingSettings implements PathMapper {
  private List<PathMapping> myPathMappings;

  public PathMappingSettings() { this(new ArrayList<>()); }

  public PathMappingSettings(List<? extends PathMapping> mappings) { myPathMappings = new ArrayList<>(mappings); }

  public List<PathMapping> getPathMappings() { return myPathMappings; }

  public void setPathMappings(Collection<? extends PathMapping> mappings) { myPathMappings = new ArrayList<>(mappings); }

  public void add(PathMapping mapping) { myPathMappings.add(mapping); }

  @Override public boolean isEmpty() { return myPathMappings.isEmpty(); }

  @Override public boolean canReplaceLocal(String localPath) { return findLocal(localPath) != null; }

  @Override public String convertToLocal(String remotePath) {
    PathMapping m = findRemote(remotePath);
    return m == null ? remotePath : m.mapToLocal(remotePath);
  }

  @Override public boolean canReplaceRemote(String remotePath) { return findRemote(remotePath) != null; }

  @Override public String convertToRemote(String localPath) {
    PathMapping m = findLocal(localPath);
    return m == null ? localPath : m.mapToRemote(localPath);
  }

  /** The mapping with the longest local root under which [localPath] lies. */
  private PathMapping findLocal(String localPath) {
    PathMapping best = null;
    for (PathMapping m : myPathMappings) {
      if (m.canReplaceLocal(localPath) && (best == null || m.getLocalRoot().length() > best.getLocalRoot().length())) best = m;
    }
    return best;
  }

  private PathMapping findRemote(String remotePath) {
    PathMapping best = null;
    for (PathMapping m : myPathMappings) {
      if (m.canReplaceRemote(remotePath) && (best == null || m.getRemoteRoot().length() > best.getRemoteRoot().length())) best = m;
    }
    return best;
  }

  /** One pair of roots: a local folder and the folder it is on the remote machine. */
  public static class PathMapping {
    private String myLocalRoot;
    private String myRemoteRoot;

    public PathMapping() { this("", ""); }

    public PathMapping(String localRoot, String remoteRoot) {
      myLocalRoot = norm(localRoot);
      myRemoteRoot = norm(remoteRoot);
    }

    public String getLocalRoot() { return myLocalRoot; }

    public void setLocalRoot(String localRoot) { myLocalRoot = norm(localRoot); }

    public String getRemoteRoot() { return myRemoteRoot; }

    public void setRemoteRoot(String remoteRoot) { myRemoteRoot = norm(remoteRoot); }

    public boolean canReplaceLocal(String path) { return under(norm(path), myLocalRoot); }

    public boolean canReplaceRemote(String path) { return under(norm(path), myRemoteRoot); }

    public String mapToRemote(String localPath) { return replace(norm(localPath), myLocalRoot, myRemoteRoot); }

    public String mapToLocal(String remotePath) { return replace(norm(remotePath), myRemoteRoot, myLocalRoot); }

    private static String norm(String path) {
      String p = path == null ? "" : path.replace('\\', '/');
      return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static boolean under(String path, String root) {
      if (root.isEmpty()) return false;
      return path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
    }

    private static String replace(String path, String from, String to) {
      if (!under(path, from)) return path;
      String rest = path.substring(from.length());
      if (to.endsWith("/") && rest.startsWith("/")) rest = rest.substring(1);
      return to + rest;
    }

    @Override public boolean equals(Object o) {
      return o instanceof PathMapping m && myLocalRoot.equals(m.myLocalRoot) && myRemoteRoot.equals(m.myRemoteRoot);
    }

    @Override public int hashCode() { return Objects.hash(myLocalRoot, myRemoteRoot); }

    @Override public String toString() { return myLocalRoot + " -> " + myRemoteRoot; }
  }
}
