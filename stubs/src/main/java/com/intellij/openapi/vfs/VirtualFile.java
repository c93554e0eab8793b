// Stand-in for the host platform's VirtualFile: a file or folder the host can read.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final String PROP_NAME = "name";
  public static final String PROP_WRITABLE = "writable";
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  public abstract String getName();

  public abstract String getPath();

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public abstract byte[] contentsToByteArray() throws IOException;

  public abstract long getLength();

  public abstract long getTimeStamp();

  public abstract boolean isWritable();

  public abstract VirtualFileSystem getFileSystem();

  public OutputStream getOutputStream(Object requestor) throws IOException {
    throw new IOException("read-only: " + getPath());
  }

  public void setBinaryContent(byte[] content) throws IOException {
    try (OutputStream out = getOutputStream(this)) { out.write(content); }
  }

  public InputStream getInputStream() throws IOException { return new java.io.ByteArrayInputStream(contentsToByteArray()); }

  public boolean exists() { return isValid(); }

  public boolean is(VFileProperty property) { return false; }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public CharSequence getNameSequence() { return getName(); }

  public String getPresentableName() { return getName(); }

  public String getPresentableUrl() { return getPath(); }

  public String getUrl() { return getFileSystem().getProtocol() + "://" + getPath(); }

  /** Creates the empty file [name] in this folder (which must be on the local disk and not hold it yet). */
  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    Path file = java.nio.file.Files.createFile(toNioPath().resolve(name));
    return LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file);
  }

  public VirtualFile findChild(String name) {
    VirtualFile[] children = getChildren();
    if (children == null) return null;
    for (VirtualFile child : children) if (child.getName().equals(name)) return child;
    return null;
  }

  public VirtualFile findFileByRelativePath(String relPath) {
    VirtualFile file = this;
    for (String part : relPath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  public FileType getFileType() {
    FileType overridden = com.intellij.openapi.file.exclude.OverrideFileTypeManager.getInstance().getFileValue(this);
    return overridden != null ? overridden : FileTypeRegistry.getInstance().getFileTypeByFileName(getName());
  }

  public Charset getCharset() { return StandardCharsets.UTF_8; }

  public boolean isInLocalFileSystem() { return false; }

  public Path toNioPath() { throw new UnsupportedOperationException("not a local file: " + getPath()); }

  public void refresh(boolean asynchronous, boolean recursive) { }

  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    refresh(asynchronous, recursive);
    if (postRunnable != null) postRunnable.run();
  }

  public void rename(Object requestor, String newName) throws IOException { throw new IOException("cannot rename " + getPath()); }

  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    return getOutputStream(requestor);
  }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp) throws IOException { setBinaryContent(content); }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp, Object requestor) throws IOException {
    setBinaryContent(content);
  }

  public long getModificationStamp() { return getTimeStamp(); }

  public VirtualFile getCanonicalFile() { return this; }

  public String getCanonicalPath() { return getPath(); }

  @Override public String toString() { return "file://" + getPath(); }
}
