// Stand-in for the spell checker plug-in's icon holder: the host draws no icons, each is a blank icon.
package icons;

import com.intellij.openapi.util.IconLoader;
import javax.swing.Icon;

public final class SpellcheckerIcons {
  public static final Icon Spellcheck = IconLoader.getIcon("/spellchecker/spellcheck.svg", SpellcheckerIcons.class);
}
