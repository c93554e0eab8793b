package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icons of the CTest support.
 */
public final class CidrCTestIcons {
  private CidrCTestIcons() {}

  public static final Icon CTest = IconLoader.getIcon("/icons/CTest.svg", CidrCTestIcons.class);
}
