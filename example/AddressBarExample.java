/*
 * Command-line host that installs the plug-in jar or folder given as the first argument and prints
 * each custom root's display name and location. For each further argument it prints the absolute
 * path, its friendly form, the real path mapped back from that, and the location icon.
 */
package example;

import com.mathworks.addressbar_api.AddressBarPluginManager;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The host's part: installs the plug-in at the first argument, then maps each further path. */
public final class AddressBarExample {
    public static void main(final String[] args) {
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException before anything is
        // printed.
        AddressBarPluginManager.installPlugin(Paths.get(args[0]));
        final AddressBarPluginManager manager = AddressBarPluginManager.getInstance();
        manager.getCustomRoots()
                .forEach(root -> System.out.println("root " + root.getDisplayName() + " at " + root.getLocation()));
        for (int i = 1; i < args.length; i++) {
            // Relative arguments are resolved against the working directory before mapping.
            final Path path = Paths.get(args[i]).toAbsolutePath();
            final Path friendly = manager.mapRealPathToFriendlyPath(path);
            System.out.println(path + " -> " + friendly + " -> " + manager.mapFriendlyPathToRealPath(friendly)
                    + ", icon " + manager.getLocationIcon(path));
        }
    }
}
