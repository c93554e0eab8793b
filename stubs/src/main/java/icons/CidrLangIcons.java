// Stand-in for another plug-in's icon holder CidrLangIcons: the host draws no icons, each is a blank icon.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class CidrLangIcons {
  public static final class FileTypes {
    public static final Icon C = IconLoader.getIcon("/icons/FileTypes/C.svg", CidrLangIcons.class);
    public static final Icon Cpp = IconLoader.getIcon("/icons/FileTypes/Cpp.svg", CidrLangIcons.class);
  }
}
