// Stand-in for the host platform's VfsUtil.
package com.intellij.openapi.vfs;

import java.net.URL;

public class VfsUtil {
  /** The file at the '/'-separated [relativePath] parts below [base]; null when there is none. */
  public static VirtualFile findRelativeFile(VirtualFile base, String... relativePath) {
    VirtualFile file = base;
    for (String part : relativePath) {
      if (file == null) return null;
      for (String name : part.split("/")) {
        if (file == null) return null;
        if (name.isEmpty() || name.equals(".")) continue;
        file = name.equals("..") ? file.getParent() : file.findChild(name);
      }
    }
    return file;
  }

  /** The stand-in file system reads from disk each time, so there is nothing to refresh. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) { }

  public static String loadText(VirtualFile file) throws java.io.IOException { return new String(file.contentsToByteArray(), file.getCharset()); }

  /** The path of [file] below [ancestor], '/'-separated; null when it is not below it. */
  public static String getRelativePath(VirtualFile file, VirtualFile ancestor) {
    String path = file.getPath(), base = ancestor.getPath();
    if (path.equals(base)) return "";
    return path.startsWith(base + "/") ? path.substring(base.length() + 1) : null;
  }

  public static java.io.File virtualToIoFile(VirtualFile file) { return VfsUtilCore.virtualToIoFile(file); }

  public static VirtualFile findFile(java.nio.file.Path file, boolean refreshIfNeeded) { return LocalFileSystem.getInstance().findFileByNioFile(file); }

  /** A local file for a file: URL; a read-only in-memory copy for a resource inside a jar. */
  public static VirtualFile findFileByURL(URL url) {
    try {
      if ("file".equals(url.getProtocol())) return LocalFileSystem.getInstance().findFileByNioFile(java.nio.file.Paths.get(url.toURI()));
      try (java.io.InputStream in = url.openStream()) {
        String path = url.getPath();
        String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        com.intellij.testFramework.LightVirtualFile file = new com.intellij.testFramework.LightVirtualFile(path.substring(path.lastIndexOf('/') + 1), text) {
          @Override public String getPath() { return path; }
        };
        return file;
      }
    }
    catch (Exception e) {
      return null;
    }
  }

  public static String fileToUrl(java.io.File file) { return "file://" + com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(file.getAbsolutePath()); }

  public static VirtualFile findFileByIoFile(java.io.File file, boolean refreshIfNeeded) { return LocalFileSystem.getInstance().findFileByIoFile(file); }
}
