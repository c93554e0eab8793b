package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of the linker script plugin.
 */
public final class CidrLinkerscriptIcons {
  /** File icon of linker scripts. */
  public static final @NotNull Icon LD = IconLoader.getIcon("icons/ld.svg", CidrLinkerscriptIcons.class);

  private CidrLinkerscriptIcons() { }
}
