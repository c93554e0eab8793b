// Stand-in for the host's MappedHost: a machine whose files are mirrored on this one.
package com.jetbrains.cidr.system;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

public interface MappedHost extends HostMachine {
  File resolvePath(Path remoteFile) throws IOException;

  File resolvePath(File localFile) throws IOException;

  List<String> resolveAndCache(List<String> remotePaths);

  void invalidateCache();

  void markCacheInvalid();
}
