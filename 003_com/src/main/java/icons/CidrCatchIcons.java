/*
 * Holds one icon constant, built once when the class initializes, from a new-UI path and a classic
 * path through the platform IconManager. The loader checks both paths for null, asks IconManager
 * for a rasterized icon using this class's class loader, and checks the result. Any null goes to a
 * helper that turns an index into an exception and throws it.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class CidrCatchIcons {
    public static final @NotNull Icon CatchTest = load("icons/expui/catchTest.svg", "icons/CatchTest.svg", 1651830910, 2);

    private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
        if (expUIPath == null) {
            $$$reportNull$$$0(0);
        }
        if (path == null) {
            $$$reportNull$$$0(1);
        }
        // The classic path is passed first and the new-UI path second, the reverse of load's own
        // parameter order.
        Icon icon = IconManager.getInstance().loadRasterizedIcon(path, expUIPath, CidrCatchIcons.class.getClassLoader(), cacheKey, flags);
        if (icon == null) {
            $$$reportNull$$$0(2);
        }
        return icon;
    }

    /**
     * Index 0 or 1 means a null expUIPath or path and gives an IllegalArgumentException with three
     * format arguments; any other index, such as 2 for a null icon, gives an IllegalStateException
     * with two.
     */
    private static void $$$reportNull$$$0(int index) {
        int size;
        RuntimeException exception;
        String format;
        switch (index)
        {
            case 0: case 1: format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            default:
                format = "@NotNull method %s.%s must not return null";
        }
        switch (index)
        {
            case 0:
            case 1: size = 3;
                break;
            default:
                size = 2;
        }
        Object[] args = new Object[size];
        switch (index)
        {
            case 1:
                args[0] = "path";
                break;
            case 0: args[0] = "expUIPath";
                break;
            default:
                args[0] = "icons/CidrCatchIcons";
        }
        switch (index)
        {
            case 0:
            case 1:
                args[1] = "icons/CidrCatchIcons";
                break;
            default:
                args[1] = "load";
        }
        // Only argument errors have a third slot, which holds the method name; for index 2 the
        // array has two slots and nothing is written here.
        switch (index)
        {
            case 0:
            case 1: args[2] = "load";
        }
        String message = String.format(format, args);
        switch (index)
        {
            case 0:
            case 1: exception = new IllegalArgumentException(message);
                break;
            default:
                exception = new IllegalStateException(message);
        }
        throw exception;
    }
}
