/*
 * Holds one icon constant, loaded once at class initialization from a classic and a new-UI SVG
 * path.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class CidrGoogleIcons {
  public static final @NotNull Icon GoogleTest =
      load("icons/expui/googleTest.svg", "icons/GoogleTest.svg", -970248984, 0);

  private static @NotNull Icon load(final @NotNull String expUIPath, final @NotNull String path, final int cacheKey, final int flags) {
    // IconManager takes the classic path before the new-UI path, the reverse of load's parameters.
    Icon icon = IconManager.getInstance()
            .loadRasterizedIcon(path, expUIPath, CidrGoogleIcons.class.getClassLoader(), cacheKey, flags);
    return icon;
  }
}
