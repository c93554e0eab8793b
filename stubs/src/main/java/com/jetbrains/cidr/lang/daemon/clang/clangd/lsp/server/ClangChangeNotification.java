// Stand-in for the host's ClangChangeNotification: tells clangd the text of one file at one version.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import java.util.function.Consumer;

public class ClangChangeNotification extends ClangInteraction {
  private final String myUrl;
  private final int myVersion;

  public ClangChangeNotification(String url, int version, Consumer<Object> action) {
    super("didChange " + url + " v" + version, action, null);
    myUrl = url;
    myVersion = version;
  }

  public String getUrl() { return myUrl; }

  public int getVersion() { return myVersion; }
}
