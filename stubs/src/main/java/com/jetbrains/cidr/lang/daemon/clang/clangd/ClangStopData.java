// Stand-in for the host's ClangStopData: what a stopped clangd connection leaves.
package com.jetbrains.cidr.lang.daemon.clang.clangd;

public final class ClangStopData {
}
