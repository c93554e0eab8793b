/*
 * Exposes the plugin's icons as constants, each loaded through IconManager with this class's own
 * class loader. load passes the path, cache key and flags straight through. A null path or a null
 * loaded icon goes to $$$reportNull$$$0, which throws IllegalArgumentException for the first and
 * IllegalStateException for the second.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holder class for icon object(s).
 */

public final class ClionCompdbIcons {
    /**
     * Loaded during class initialization, so the first use of ClionCompdbIcons triggers the load.
     */
    public static final @NotNull Icon CompDBLoadChanges = load("icons/compDBLoadChanges.svg", -1085107062, 2);

    private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
        if (path == null) {
            $$$reportNull$$$0(0);
        }
        Icon icon = IconManager.getInstance().loadRasterizedIcon(path, ClionCompdbIcons.class.getClassLoader(), cacheKey, flags);
        if (icon == null) {
            $$$reportNull$$$0(1);
        }
        return icon;
    }

    /**
     * Code 0 is a null path argument and fills three format slots; code 1 is a null return from
     * load and fills two.
     */
    private static /* synthetic */ void $$$reportNull$$$0(int n) {
        String format = n != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
        Object[] args = new Object[n != 1 ? 3 : 2];
        switch (n) {
            default: {
                args[0] = "path";
                break;
            }
            case 1: {
                args[0] = "icons/ClionCompdbIcons";
            }
        }
        switch (n) {
            case 1: {
                args[1] = "load";
                break;
            }
            default: {
                args[1] = "icons/ClionCompdbIcons";
                args[2] = "load";
                break;
            }
        }
        String text = String.format(format, args);
        switch (n) {
            case 1: {
                throw new IllegalStateException(text);
            }
        }
        throw new IllegalArgumentException(text);
    }
}
