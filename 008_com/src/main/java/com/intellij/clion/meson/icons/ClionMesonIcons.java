/*
 * Holds the Meson plugin's icons as constants, each loaded once during class initialization
 * through IconManager's rasterized-icon loader. Resources are resolved with this class's class
 * loader. Entries given two paths also pass an expui variant alongside the default path, while the
 * others pass a single path. The integer key and flags are passed on unchanged.
 */
package com.intellij.clion.meson.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ClionMesonIcons {

  public static final @NotNull Icon CustomTarget = load("icons/customTarget.svg", -1623890618, 2);
  public static final @NotNull Icon Dependency = load("icons/dependency.svg", -597942790, 2);
  public static final @NotNull Icon ExecutableTarget = load("icons/executableTarget.svg", -872122668, 2);
  public static final @NotNull Icon LibraryTarget = load("icons/libraryTarget.svg", 47191497, 2);
  /**
   * In two-path calls the expui path comes first and the default path second, matching the
   * parameter order of the four-argument load.
   */
  public static final @NotNull Icon Meson = load("icons/expui/meson.svg", "icons/meson.svg", 948501441, 2);
  public static final @NotNull Icon MesonRC = load("icons/expui/mesonRC.svg", "icons/mesonRC.svg", -300564185, 2);
  public static final @NotNull Icon MesonReload = load("icons/expui/mesonReload.svg", "icons/mesonReload.svg", 432329471, 2);
  public static final @NotNull Icon ModuleTarget = load("icons/moduleTarget.svg", -574635723, 2);
  public static final @NotNull Icon OptionCommand = load("icons/optionCommand.svg", 391820670, 2);
  public static final @NotNull Icon ToolWindowMeson = load("icons/expui/toolWindowMeson.svg", "icons/toolWindowMeson.svg", 819999926, 2);

  /**
   * Forwards the path, cache key and flags unchanged, so each constant's key must stay distinct
   * from the others.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, ClionMesonIcons.class.getClassLoader(), cacheKey, flags);
    return icon;
  }

  /**
   * The order swaps here: loadRasterizedIcon receives the default path first and expUIPath second,
   * the reverse of this method's own parameters.
   */
  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, expUIPath, ClionMesonIcons.class.getClassLoader(), cacheKey, flags);
    return icon;
  }
}
