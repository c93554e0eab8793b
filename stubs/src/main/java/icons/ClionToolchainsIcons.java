// Stand-in for another plug-in's icon holder ClionToolchainsIcons: the host draws no icons, each is a blank icon.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class ClionToolchainsIcons {
  public static final Icon Cygwin = IconLoader.getIcon("/icons/Cygwin.svg", ClionToolchainsIcons.class);
  public static final Icon MSVC = IconLoader.getIcon("/icons/MSVC.svg", ClionToolchainsIcons.class);
  public static final Icon MinGW = IconLoader.getIcon("/icons/MinGW.svg", ClionToolchainsIcons.class);
  public static final Icon RemoteToolSet = IconLoader.getIcon("/icons/RemoteToolSet.svg", ClionToolchainsIcons.class);
}
