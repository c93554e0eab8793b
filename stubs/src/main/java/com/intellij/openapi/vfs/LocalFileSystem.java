// Stand-in for the host platform's LocalFileSystem: virtual files over java.nio paths.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() { return INSTANCE; }

  @Override public String getProtocol() { return PROTOCOL; }

  @Override public VirtualFile findFileByPath(String path) {
    if (path == null || path.isEmpty()) return null;
    return findFileByNioFile(Paths.get(path));
  }

  public VirtualFile findFileByNioFile(Path path) {
    Path p = path.toAbsolutePath().normalize();
    return Files.exists(p) ? new LocalFile(p) : null;
  }

  public VirtualFile refreshAndFindFileByNioFile(Path path) { return findFileByNioFile(path); }

  public VirtualFile findFileByIoFile(File file) { return findFileByNioFile(file.toPath()); }

  public VirtualFile refreshAndFindFileByIoFile(File file) { return findFileByIoFile(file); }

  public void refreshFiles(Iterable<? extends VirtualFile> files) { }

  /** Tells the VFS_CHANGES listeners that [files] changed (or are gone). */
  public void refreshIoFiles(Iterable<? extends File> files) {
    java.util.List<com.intellij.openapi.vfs.newvfs.events.VFileEvent> events = new java.util.ArrayList<>();
    for (File file : files) {
      LocalFile vFile = new LocalFile(file.toPath().toAbsolutePath());
      events.add(file.exists() ? new com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent(vFile)
                               : new com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent(vFile));
    }
    VirtualFileManager.getInstance().fireAsyncListeners(events);
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
  }

  public void refreshFiles(Iterable<? extends VirtualFile> files, boolean async, boolean recursive, Runnable onFinish) {
    if (onFinish != null) onFinish.run();
  }

  private static final java.util.Map<Path, Integer> ids = new java.util.concurrent.ConcurrentHashMap<>();

  static final class LocalFile extends com.intellij.openapi.vfs.newvfs.NewVirtualFile implements VirtualFileWithId {
    private final Path path;

    /** The file's number, the same for each file object of one path. */
    @Override public int getId() { return ids.computeIfAbsent(path, p -> ids.size() + 1); }

    LocalFile(Path path) { this.path = path; }

    @Override public String getName() { return path.getFileName() == null ? path.toString() : path.getFileName().toString(); }

    @Override public String getPath() { return path.toString().replace(File.separatorChar, '/'); }

    @Override public boolean isDirectory() { return Files.isDirectory(path); }

    @Override public boolean isValid() { return Files.exists(path); }

    @Override public VirtualFile getParent() { return path.getParent() == null ? null : new LocalFile(path.getParent()); }

    @Override public VirtualFile[] getChildren() {
      if (!isDirectory()) return EMPTY_ARRAY;
      try (Stream<Path> list = Files.list(path)) {
        return list.sorted().map(LocalFile::new).toArray(VirtualFile[]::new);
      }
      catch (IOException e) {
        return EMPTY_ARRAY;
      }
    }

    @Override public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(path); }

    @Override public OutputStream getOutputStream(Object requestor) throws IOException { return Files.newOutputStream(path); }

    @Override public long getLength() {
      try { return Files.size(path); } catch (IOException e) { return 0; }
    }

    @Override public long getTimeStamp() { return path.toFile().lastModified(); }

    /** Changes with the file's time or length: two writes within the clock's tick still differ when the length does. */
    @Override public long getModificationStamp() {
      try { return Files.getLastModifiedTime(path).to(java.util.concurrent.TimeUnit.NANOSECONDS) * 31 + Files.size(path); }
      catch (IOException e) { return 0; }
    }

    @Override public boolean isWritable() { return Files.isWritable(path); }

    @Override public VirtualFileSystem getFileSystem() { return INSTANCE; }

    @Override public boolean isInLocalFileSystem() { return true; }

    @Override public Path toNioPath() { return path; }

    @Override public boolean is(VFileProperty property) {
      return property == VFileProperty.SYMLINK && Files.isSymbolicLink(path) || property == VFileProperty.HIDDEN && getName().startsWith(".");
    }

    @Override public boolean equals(Object o) { return o instanceof LocalFile && ((LocalFile)o).path.equals(path); }

    @Override public int hashCode() { return path.hashCode(); }
  }
}
