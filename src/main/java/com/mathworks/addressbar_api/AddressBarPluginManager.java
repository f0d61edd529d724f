/*
 * Gathers every AddressBarAPI implementor that the OSGi classpath manager reports into one shared
 * singleton list, and uses the enabled entries to translate paths in both directions between real
 * file locations and friendly "display name" paths. The icon for a path is also chosen here. Each
 * lookup walks the list in insertion order, so the first enabled root that matches wins. The list
 * is a CopyOnWriteArrayList, so lookups can iterate while installPlugin or updateAddressBarPlugins
 * append to it.
 */
package com.mathworks.addressbar_api;

import com.mathworks.jmi.MLFileIconUtils;
import com.mathworks.util.PlatformInfo;
import com.mathworks.util.osgi.ClasspathOSGiManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AddressBarPluginManager {
    private final Collection<AddressBarAPI> fAddressbarPlugins = new CopyOnWriteArrayList<>();

    /**
     * On non-Windows platforms this "/" prefix makes friendly paths absolute, such as "/Proj".
     */
    public static final String ROOT = PlatformInfo.isWindows() ? "" : "/";


    private AddressBarPluginManager() {
        // The raw double cast turns the implementor collection returned by the manager into a
        // typed collection.
        for (AddressBarAPI plugin : (Collection<AddressBarAPI>) (Collection) ClasspathOSGiManager.getInstance()
                .getImplementors(AddressBarAPI.class)) {
            fAddressbarPlugins.add(plugin);
        }
    }

    /**
     * Holder idiom: the JVM builds the singleton, and so runs the plugin scan, only on the first
     * getInstance call.
     */
    private static class AddressBarPluginManagerHolder {
        private static final AddressBarPluginManager ADDRESS_BAR_PLUGIN_MANAGER = new AddressBarPluginManager();
    }

    public static AddressBarPluginManager getInstance() {
        return AddressBarPluginManagerHolder.ADDRESS_BAR_PLUGIN_MANAGER;
    }

    public static void installPlugin(final Path pluginLocation) {
        // The bundle is installed and started first, so that the refresh that follows can see the
        // new implementor.
        ClasspathOSGiManager.getInstance().installAndStartBundle(AddressBarAPI.class, pluginLocation);
        updateAddressBarPlugins();
    }

    /**
     * Entries are only ever added, never removed; contains (by equals) keeps the same plugin from
     * being listed twice.
     */
    public static void updateAddressBarPlugins() {
        for (AddressBarAPI plugin : (Collection<AddressBarAPI>) (Collection) ClasspathOSGiManager.getInstance()
                .getImplementors(AddressBarAPI.class)) {
            if (!getInstance().fAddressbarPlugins.contains(plugin)) {
                getInstance().fAddressbarPlugins.add(plugin);
            }
        }
    }

    /**
     * Maps real path to custom address name path
     *
     * @param path
     * @return Path
     */

    public Path mapRealPathToFriendlyPath(final Path path) {
        for (AddressBarAPI root : fAddressbarPlugins) {
            if (root.isEnabled()) {
                final String rootName = ROOT + root.getDisplayName();
                // isSameFile reads the file system and can throw; that root is then skipped.
                try {
                    if (Files.isSameFile(path, root.getLocation())) {
                        return Paths.get(rootName);
                    } else if (path.startsWith(root.getLocation())) {
                        // Example: location /home/u/proj (3 names) and path /home/u/proj/src/a (5
                        // names) give subpath(3,5) = src/a, returned as /Proj/src/a.
                        final int pathCount = path.getNameCount();
                        final int rootCount = root.getLocation().getNameCount();
                        return Paths.get(rootName, path.subpath(rootCount, pathCount).toString());
                    }
                } catch (IOException e) {
                    continue;
                }
            }
        }
        return path;
    }

    /**
     * Maps custom address name path to real path
     *
     * @param path
     * @return Path
     */

    public Path mapFriendlyPathToRealPath(final Path path) {
        for (AddressBarAPI root : fAddressbarPlugins) {
            if (root.isEnabled()) {
                final Path rootPath = root.getLocation();
                final String rootName = ROOT + root.getDisplayName();
                // The match is exact equality on the path, without any file-system check, unlike
                // the reverse mapping.
                if (path.equals(Paths.get(rootName))) {
                    return root.getLocation();
                } else if (path.startsWith(Paths.get(rootName))) {
                    final int pathCount = path.getNameCount();
                    // Drops the first name (the display name), e.g. /Proj/src/a becomes
                    // subpath(1,3) = src/a, which is joined to the root's location.
                    return Paths.get(rootPath.toString(), path.subpath(1, pathCount).toString());
                }
            }
        }
        return path;
    }

    /**
     * Get the icon of the custom root
     *
     * @param path
     * @return Icon
     */


    public Icon getLocationIcon(final Path path) {
        for (AddressBarAPI root : fAddressbarPlugins) {
            if (root.isEnabled() && root.hasIcon()) {
                try {
                    // A root's own folder always gets its icon; its subfolders get it only if
                    // useIconForSubFolders is true.
                    if (Files.isSameFile(path, root.getLocation())
                            || (path.startsWith(root.getLocation()) && root.useIconForSubFolders())) {
                        return new ImageIcon(root.getIcon());
                    }
                } catch (IOException e) {
                    MLFileIconUtils.getFileIcon(path.toFile(), true);
                }
            }
        }
        // Reached when no enabled root with an icon matches, so the normal file icon is returned.
        return MLFileIconUtils.getFileIcon(path.toFile(), true);
    }

    /**
     * @return a Collection of all custom roots
     */
    public Collection<AddressBarAPI> getCustomRoots() {
        return Collections.unmodifiableCollection(fAddressbarPlugins);
    }
}
