// Stand-in for the host platform's SshBundle: its messages.
package com.intellij.ssh;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

public final class SshBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(SshBundle.class, "messages.SshBundle");

  private SshBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static Supplier<String> messagePointer(String key, Object... params) { return INSTANCE.getLazyMessage(key, params); }
}
