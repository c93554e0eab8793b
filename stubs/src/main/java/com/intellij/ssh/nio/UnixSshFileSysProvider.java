// Stand-in for the host platform's UnixSshFileSysProvider: the file system of a Unix machine reached over SSH. The
// stand-in host has no SSH client, so opening one fails and no path is remote.
package com.intellij.ssh.nio;

import com.intellij.remote.RemoteCredentials;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.util.Map;

public class UnixSshFileSysProvider {
  public static final String SCHEME = "ssh";

  private final RemoteCredentials myCredentials;

  public UnixSshFileSysProvider(RemoteCredentials credentials) { myCredentials = credentials; }

  public FileSystem newFileSystem(URI uri, Map<String, ?> env) throws IOException {
    throw new IOException("No SSH connection can be made here: " + myCredentials.getUserName() + "@" + myCredentials.getHost() +
                          ":" + myCredentials.getPort());
  }

  /** Whether [path] lies on an SSH file system. */
  public static boolean isRemotePath(Path path) {
    return SCHEME.equals(path.getFileSystem().provider().getScheme());
  }
}
