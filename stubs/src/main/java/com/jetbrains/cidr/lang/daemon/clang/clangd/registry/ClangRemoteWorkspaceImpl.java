// Stand-in for the host's ClangRemoteWorkspaceImpl: the host stand-in has no remote machine.
package com.jetbrains.cidr.lang.daemon.clang.clangd.registry;

public class ClangRemoteWorkspaceImpl implements ClangRemoteWorkspace {
}
