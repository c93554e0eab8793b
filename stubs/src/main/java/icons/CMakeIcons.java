// Stand-in for another plug-in's icon holder CMakeIcons: the host draws no icons, each is a blank icon.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class CMakeIcons {
  public static final Icon CMake = IconLoader.getIcon("/icons/CMake.svg", CMakeIcons.class);
}
