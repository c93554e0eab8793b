// Stand-in for the build-system support's icon holder: blank icons from the stand-in loader.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class ExternalSystemIcons {
  public static final Icon Task = IconLoader.getIcon("/icons/task.svg", ExternalSystemIcons.class);
}
