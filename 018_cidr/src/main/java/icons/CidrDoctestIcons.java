package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The icons of the doctest support, loaded once.
 */
public final class CidrDoctestIcons {
  public static final @NotNull Icon DoctestTest = load("icons/expui/doctestTest.svg", "icons/DoctestTest.svg", 0, 0);

  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, expUIPath, CidrDoctestIcons.class.getClassLoader(), cacheKey, flags);
  }
}
