package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * The icons of the Makefile support.
 */
public final class ClionMakefileIcons {
  public static final Icon MakefileLoadChanges = IconLoader.getIcon("/icons/makefileLoadChanges.svg", ClionMakefileIcons.class);

  private ClionMakefileIcons() { }
}
