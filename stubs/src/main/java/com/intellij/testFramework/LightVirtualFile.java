// Stand-in for the host platform's LightVirtualFile: an in-memory file with a name, a type and text.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private static final VirtualFileSystem MEMORY = new VirtualFileSystem() {
    @Override public String getProtocol() { return "mock"; }

    @Override public VirtualFile findFileByPath(String path) { return null; }
  };

  private String name;
  private FileType fileType;
  private CharSequence content;
  private Language language;
  private final long timeStamp = System.currentTimeMillis();

  public LightVirtualFile() { this(""); }

  public LightVirtualFile(String name) { this(name, ""); }

  public LightVirtualFile(String name, CharSequence content) { this(name, (FileType)null, content); }

  public LightVirtualFile(String name, FileType fileType, CharSequence text) {
    this.name = name;
    this.fileType = fileType;
    this.content = text;
  }

  public LightVirtualFile(String name, Language language, CharSequence text) {
    this(name, language.getAssociatedFileType(), text);
    this.language = language;
  }

  @Override public String getName() { return name; }

  public void rename(Object requestor, String newName) { name = newName; }

  @Override public String getPath() { return "/" + name; }

  @Override public boolean isDirectory() { return false; }

  @Override public boolean isValid() { return true; }

  @Override public VirtualFile getParent() { return null; }

  @Override public VirtualFile[] getChildren() { return EMPTY_ARRAY; }

  @Override public byte[] contentsToByteArray() { return content.toString().getBytes(StandardCharsets.UTF_8); }

  @Override public OutputStream getOutputStream(Object requestor) {
    return new ByteArrayOutputStream() {
      @Override public void close() { content = toString(StandardCharsets.UTF_8); }
    };
  }

  @Override public long getLength() { return contentsToByteArray().length; }

  @Override public long getTimeStamp() { return timeStamp; }

  private boolean writable = true;

  @Override public boolean isWritable() { return writable; }

  public void setWritable(boolean writable) { this.writable = writable; }

  @Override public VirtualFileSystem getFileSystem() { return MEMORY; }

  @Override public FileType getFileType() {
    return fileType != null ? fileType : FileTypeRegistry.getInstance().getFileTypeByFileName(name);
  }

  public void setFileType(FileType fileType) { this.fileType = fileType; }

  public CharSequence getContent() { return content; }

  public void setContent(Object requestor, CharSequence content, boolean fireEvent) { this.content = content; }

  public Language getLanguage() { return language; }

  public void setLanguage(Language language) { this.language = language; }
}
