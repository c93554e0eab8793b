// Stand-in for the host platform's Decompressor: extracts tar archives (plain or gzipped), with an entry filter, an
// error handler and a policy for symlinks that point outside the output folder.
package com.intellij.util.io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;

public abstract class Decompressor {
  public enum EscapingSymlinkPolicy { ALLOW, DISALLOW, RELATIVIZE_ABSOLUTE }

  public enum ErrorHandlerChoice { ABORT, BAIL_OUT, RETRY, SKIP, SKIP_ALL }

  public interface ErrorHandler {
    ErrorHandlerChoice onError(Entry entry, IOException error);
  }

  /** One archive member: its name inside the archive, its kind, and the target of a link. */
  public static final class Entry {
    public enum Type { FILE, DIR, SYMLINK }

    public final String name;
    public final Type type;
    public final String linkTarget;
    public final long size;

    public Entry(String name, Type type, String linkTarget, long size) {
      this.name = name;
      this.type = type;
      this.linkTarget = linkTarget;
      this.size = size;
    }

    @Override public String toString() { return name; }
  }

  protected boolean myOverwrite = true;
  protected EscapingSymlinkPolicy mySymlinkPolicy = EscapingSymlinkPolicy.ALLOW;
  protected Predicate<? super Entry> myFilter = e -> true;
  protected ErrorHandler myErrorHandler = (e, ex) -> ErrorHandlerChoice.BAIL_OUT;

  public Decompressor overwrite(boolean overwrite) { myOverwrite = overwrite; return this; }

  public Decompressor escapingSymlinkPolicy(EscapingSymlinkPolicy policy) { mySymlinkPolicy = policy; return this; }

  public Decompressor entryFilter(Predicate<? super Entry> filter) { myFilter = filter; return this; }

  public Decompressor errorHandler(ErrorHandler handler) { myErrorHandler = handler; return this; }

  public abstract void extract(File outputDir) throws IOException;

  public void extract(Path outputDir) throws IOException { extract(outputDir.toFile()); }

  /** Where entry [name] goes under [outputDir]; a name that leads outside it is refused. */
  public static Path entryFile(Path outputDir, String name) throws IOException {
    Path root = outputDir.toAbsolutePath().normalize();
    String relative = name.replace('\\', '/');
    while (relative.startsWith("/")) relative = relative.substring(1);
    Path result = root.resolve(relative).normalize();
    if (!result.startsWith(root)) throw new IOException("Invalid entry name: " + name);
    return result;
  }

  /** A tar archive, gzipped or not. */
  public static class Tar extends Decompressor {
    private final File myArchive;

    public Tar(File archive) { myArchive = archive; }

    public Tar(Path archive) { this(archive.toFile()); }

    @Override public void extract(File outputDir) throws IOException {
      Path root = outputDir.toPath().toAbsolutePath().normalize();
      Files.createDirectories(root);
      try (InputStream raw = new BufferedInputStream(Files.newInputStream(myArchive.toPath()))) {
        raw.mark(2);
        boolean gzip = raw.read() == 0x1f && raw.read() == 0x8b;
        raw.reset();
        DataInputStream in = new DataInputStream(gzip ? new GZIPInputStream(raw) : raw);
        byte[] header = new byte[512];
        String longName = null, longLink = null;
        boolean skipAll = false;
        while (true) {
          try {
            in.readFully(header);
          }
          catch (EOFException e) {
            break;
          }
          if (isZero(header)) break;
          String name = string(header, 0, 100);
          String prefix = string(header, 345, 155);
          if (!prefix.isEmpty() && "ustar".equals(string(header, 257, 5))) name = prefix + "/" + name;
          long size = octal(header, 124, 12);
          char type = (char)header[156];
          String link = string(header, 157, 100);
          byte[] data = new byte[(int)size];
          in.readFully(data);
          long pad = (512 - size % 512) % 512;
          in.skipNBytes(pad);
          if (type == 'L') { longName = string(data, 0, data.length); continue; }
          if (type == 'K') { longLink = string(data, 0, data.length); continue; }
          if (longName != null) { name = longName; longName = null; }
          if (longLink != null) { link = longLink; longLink = null; }
          Entry.Type kind = type == '5' ? Entry.Type.DIR : type == '2' ? Entry.Type.SYMLINK : Entry.Type.FILE;
          String hardLink = type == '1' ? link : null;
          if (type != '0' && type != '\0' && type != '5' && type != '2' && type != '1' && type != '7') continue;
          Entry entry = new Entry(name, kind, kind == Entry.Type.SYMLINK ? link : null, size);
          if (!myFilter.test(entry)) continue;
          while (true) {
            try {
              write(root, entry, data, hardLink);
              break;
            }
            catch (IOException e) {
              if (skipAll) break;
              ErrorHandlerChoice choice = myErrorHandler.onError(entry, e);
              if (choice == ErrorHandlerChoice.RETRY) continue;
              if (choice == ErrorHandlerChoice.SKIP) break;
              if (choice == ErrorHandlerChoice.SKIP_ALL) { skipAll = true; break; }
              if (choice == ErrorHandlerChoice.ABORT) return;
              throw e;
            }
          }
        }
      }
    }

    /** Writes [entry]; a hard link ([hardLink] names an earlier member) becomes a copy of that member. */
    private void write(Path root, Entry entry, byte[] data, String hardLink) throws IOException {
      Path file = entryFile(root, entry.name);
      if (entry.type == Entry.Type.DIR) {
        Files.createDirectories(file);
        return;
      }
      if (!myOverwrite && Files.exists(file, java.nio.file.LinkOption.NOFOLLOW_LINKS)) return;
      Files.createDirectories(file.getParent());
      if (entry.type == Entry.Type.SYMLINK) {
        String target = entry.linkTarget;
        Path resolved = file.getParent().resolve(target).normalize();
        if (target.startsWith("/") || !resolved.startsWith(root)) {
          if (mySymlinkPolicy == EscapingSymlinkPolicy.DISALLOW) throw new IOException("Invalid symlink (points outside of output directory): " + entry.name + " -> " + target);
          if (mySymlinkPolicy == EscapingSymlinkPolicy.RELATIVIZE_ABSOLUTE && target.startsWith("/")) {
            target = file.getParent().relativize(entryFile(root, target)).toString();
          }
        }
        Files.deleteIfExists(file);
        Files.createSymbolicLink(file, Paths.get(target));
        return;
      }
      if (hardLink != null) {
        Files.copy(entryFile(root, hardLink), file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return;
      }
      try (OutputStream out = Files.newOutputStream(file)) {
        out.write(data);
      }
    }

    private static boolean isZero(byte[] block) {
      for (byte b : block) if (b != 0) return false;
      return true;
    }

    private static String string(byte[] b, int offset, int length) {
      int end = offset;
      while (end < offset + length && end < b.length && b[end] != 0) end++;
      return new String(b, offset, end - offset, StandardCharsets.UTF_8);
    }

    private static long octal(byte[] b, int offset, int length) {
      String s = string(b, offset, length).trim();
      return s.isEmpty() ? 0 : Long.parseLong(s, 8);
    }
  }
}
