// Stand-in for another plug-in's icon holder ClionExecutionIcons: the host draws no icons, each is a blank icon.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class ClionExecutionIcons {
  public static final Icon DebugTargetController = IconLoader.getIcon("/icons/DebugTargetController.svg", ClionExecutionIcons.class);
}
