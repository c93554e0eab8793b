// Stand-in for the host platform's RSyncUtil: whether remote file transfer goes through rsync.
package com.intellij.ssh;

public final class RSyncUtil {
  private RSyncUtil() { }

  /** Whether the remote machine must have rsync: when the "rsync" setting is on. */
  public static boolean checkRsyncInstalled() {
    return com.intellij.openapi.util.registry.Registry.is("clion.remote.use.rsync", false);
  }
}
