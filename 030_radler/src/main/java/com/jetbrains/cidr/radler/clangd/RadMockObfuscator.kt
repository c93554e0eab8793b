package com.jetbrains.cidr.radler.clangd

import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Obfuscator

/**
 * Obfuscator of this mode's clangd logs: hides nothing, so paths and command lines stay as they are.
 */
class RadMockObfuscator : Obfuscator {
  override fun obfuscatePath(path: String): String = path

  override fun obfuscateCommandLine(commandLine: List<String>): List<String> = commandLine
}
