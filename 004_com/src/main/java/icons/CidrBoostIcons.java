/*
 * Holds one icon, loaded once during class initialization through the platform IconManager from
 * two SVG resource paths.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class CidrBoostIcons {

  public static final @NotNull Icon BoostTest;

  static {
    BoostTest = load("icons/expui/boostTest.svg", "icons/BoostTest.svg", -287413044, 2);
  }

  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    // The paths go to loadRasterizedIcon in swapped order and are resolved with this class's own
    // class loader.
    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, expUIPath, CidrBoostIcons.class.getClassLoader(), cacheKey, flags);
    return icon;
  }
}
