// Stand-in for the toolchain engine's SettingsConfigurable: the editor of a toolchain kind's own settings.
package com.jetbrains.cidr.toolchains;

public interface SettingsConfigurable<H extends SettingsHandler> {
  boolean isModified(H handler);

  /** Writes the edited settings into [toolchain] (named [toolchainName]); [save] when they are to be kept. */
  void apply(Object toolchain, String toolchainName, boolean save);

  void reset(H handler);

  /** [listener] runs whenever the edited settings change. */
  default void setStateChangeListener(Runnable listener) { }
}
