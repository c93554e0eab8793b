// Stand-in for the host's ClangPlannedInteraction: an interaction built in full, with the file properties it reads
// and writes and how it may be ordered.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import com.intellij.openapi.util.Pair;
import java.util.List;
import java.util.function.Consumer;

public class ClangPlannedInteraction extends ClangInteraction {
  private final List<Pair<String, ClangProperty>> myReadProperties;
  private final List<Pair<String, ClangProperty>> myWrittenProperties;
  private final boolean myRearrangeable;
  private final boolean myImmediate;

  public ClangPlannedInteraction(String name, Consumer<Object> action,
                                 List<Pair<String, ClangProperty>> readProperties, List<Pair<String, ClangProperty>> writtenProperties,
                                 boolean rearrangeable, boolean immediate) {
    super(name, action, null);
    myReadProperties = readProperties;
    myWrittenProperties = writtenProperties;
    myRearrangeable = rearrangeable;
    myImmediate = immediate;
  }

  public List<Pair<String, ClangProperty>> getReadProperties() { return myReadProperties; }

  public List<Pair<String, ClangProperty>> getWrittenProperties() { return myWrittenProperties; }

  public boolean isRearrangeable() { return myRearrangeable; }

  public boolean isImmediate() { return myImmediate; }
}
