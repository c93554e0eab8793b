// Stand-in for the host platform's FileTypeRegistry: file types by extension or exact name, from the host and the
// parts' "fileType" registrations.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import stubs.host.Host;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class FileTypeRegistry {
  private static final FileTypeRegistry INSTANCE = new FileTypeRegistry();
  private final Map<String, FileType> byExtension = new LinkedHashMap<>();
  private final Map<String, FileType> byName = new LinkedHashMap<>();
  private boolean loaded;

  public static FileTypeRegistry getInstance() { return INSTANCE; }

  /** Associates a type with extensions ("yaml") and exact file names (".clang-format"). */
  public synchronized void register(FileType type, String extensions, String fileNames) {
    if (extensions != null) for (String e : extensions.split(";")) if (!e.isBlank()) byExtension.put(e.trim().toLowerCase(Locale.ROOT), type);
    if (fileNames != null) for (String n : fileNames.split(";")) if (!n.isBlank()) byName.put(n.trim(), type);
  }

  private synchronized void load() {
    if (loaded) return;
    loaded = true;
    for (stubs.host.Extension ext : Host.records("com.intellij.fileType")) {
      Object type = ext.instance(null);
      if (type instanceof FileType) register((FileType)type, ext.attr("extensions"), ext.attr("fileNames"));
    }
  }

  public synchronized FileType getFileTypeByFileName(CharSequence fileName) {
    load();
    String name = fileName.toString();
    FileType type = byName.get(name);
    if (type != null) return type;
    int dot = name.lastIndexOf('.');
    if (dot >= 0) type = byExtension.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    return type != null ? type : PlainTextFileType.INSTANCE;
  }

  public FileType getFileTypeByExtension(String extension) { return getFileTypeByFileName("x." + extension); }

  public FileType getFileTypeByFile(VirtualFile file) { return file.getFileType(); }

  public boolean isFileOfType(VirtualFile file, FileType type) { return file.getFileType() == type; }

  public FileType findFileTypeByName(String name) {
    load();
    for (FileType t : byExtension.values()) if (t.getName().equals(name)) return t;
    for (FileType t : byName.values()) if (t.getName().equals(name)) return t;
    return null;
  }
}
