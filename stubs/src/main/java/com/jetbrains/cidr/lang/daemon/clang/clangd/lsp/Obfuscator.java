// Stand-in for the clang engine's Obfuscator: what the clangd bridge hands out to anonymise paths and compiler
// command lines before they leave the machine.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import java.util.List;

public interface Obfuscator {
  String obfuscatePath(String path);

  List<String> obfuscateCommandLine(List<String> commandLine);
}
