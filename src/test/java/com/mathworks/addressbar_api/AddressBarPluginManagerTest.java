/*
 * Tests the address-bar plug-in manager against the nested test roots it lists; each root gets a
 * temporary folder named after its id. The manager is a shared singleton and hands back the same
 * root objects on each call. That lets setUp change root fields directly and reset them before
 * every test, so one test's changes don't leak into the next. Docs also gets a nested a/b folder.
 * The tests cover listing, plug-in install, mapping in both directions with its round trip, and
 * icon choice.
 */
package com.mathworks.addressbar_api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

import javax.swing.filechooser.FileSystemView;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AddressBarPluginManagerTest {
    /** A root named after its class. */
    public static class Root implements AddressBarAPI {
        /**
         * These are set only by setUp; until then the location is null and both flags are false.
         */
        private Path fLocation;
        private boolean fEnabled;
        private boolean fIconForSubFolders;

        public Path getLocation() {
            return fLocation;
        }

        public String getId() {
            return getClass().getSimpleName();
        }

        public String getDisplayName() {
            return getId();
        }

        public URL getIcon() {
            // An empty name yields the URL of the class's own package folder, a non-null value
            // that the icon test compares by its string form.
            return getClass().getResource("");
        }

        public boolean hasIcon() {
            return true;
        }

        public boolean useIconForSubFolders() {
            return fIconForSubFolders;
        }

        public boolean isEnabled() {
            return fEnabled;
        }
    }

    public static class Docs extends Root {
    }

    /** Listed before Docs on the class path. */
    public static class Gone extends Root {
    }

    /** Only the installed plug-in names it. */
    public static class Installed extends Root {
    }

    private final AddressBarPluginManager fManager = AddressBarPluginManager.getInstance();

    @TempDir
    private Path fDir;

    private Root fDocs;

    /**
     * The expected friendly form of Docs is ROOT followed by its display name, Docs.
     */
    private final Path fFriendlyDocs = Path.of(AddressBarPluginManager.ROOT + "Docs");

    @BeforeEach
    void setUp() throws IOException {
        for (AddressBarAPI api : fManager.getCustomRoots()) {
            // The cast assumes every root on the test class path is one of the Root subclasses
            // here.
            final Root root = (Root) api;
            root.fLocation = Files.createDirectories(fDir.resolve(root.getId()));
            root.fEnabled = true;
            root.fIconForSubFolders = false;
            if (root instanceof Docs) {
                fDocs = root;
            }
        }
        // This line relies on Docs having been among the listed roots; otherwise fDocs is null.
        Files.createDirectories(fDocs.fLocation.resolve("a/b"));
    }

    @Test
    void listsRootsOnTheClassPath() {
        assertTrue(fManager.getCustomRoots().contains(fDocs));
    }

    @Test
    void installPluginAddsItsRoots() throws IOException {
        // Follows the ServiceLoader provider-file layout: a file named after the interface that
        // lists implementing class names.
        final Path services = fDir.resolve("plugin/META-INF/services/" + AddressBarAPI.class.getName());
        Files.createDirectories(services.getParent());
        Files.writeString(services, Installed.class.getName());
        AddressBarPluginManager.installPlugin(fDir.resolve("plugin"));
        final Collection<AddressBarAPI> roots = fManager.getCustomRoots();
        assertTrue(roots.stream().anyMatch(Installed.class::isInstance));
        // No root object may come back twice, even though the new plug-in loader can also reach
        // the class path roots.
        assertEquals(roots.size(), roots.stream().distinct().count());
    }

    @Test
    void mapsRealPathToFriendlyPath() {
        assertEquals(fFriendlyDocs, fManager.mapRealPathToFriendlyPath(fDocs.fLocation));
        assertEquals(fFriendlyDocs.resolve("a/b"), fManager.mapRealPathToFriendlyPath(fDocs.fLocation.resolve("a/b")));
        // fDir lies under no root's folder, so it is expected back unchanged.
        assertEquals(fDir, fManager.mapRealPathToFriendlyPath(fDir));
        fDocs.fEnabled = false;
        // A disabled root is skipped, leaving its real path as is.
        assertEquals(fDocs.fLocation, fManager.mapRealPathToFriendlyPath(fDocs.fLocation));
    }

    @Test
    void mapsFriendlyPathToRealPath() {
        assertEquals(fDocs.fLocation, fManager.mapFriendlyPathToRealPath(fFriendlyDocs));
        assertEquals(fDocs.fLocation.resolve("a/b"), fManager.mapFriendlyPathToRealPath(fFriendlyDocs.resolve("a/b")));
    }

    @Test
    void mapsAFriendlyPathBackToItsRealPath() {
        final Path path = fDocs.fLocation.resolve("a/b");
        assertEquals(path, fManager.mapFriendlyPathToRealPath(fManager.mapRealPathToFriendlyPath(path)));
    }

    @Test
    void aRootWithAMissingFolderDoesNotStopLaterRoots() throws IOException {
        // With Gone's folder deleted, mapping Docs is still expected to succeed.
        Files.delete(fDir.resolve("Gone"));
        assertEquals(fFriendlyDocs, fManager.mapRealPathToFriendlyPath(fDocs.fLocation));
    }

    @Test
    void picksTheRootIconForTheRootAndChosenSubfolders() {
        final Path sub = fDocs.fLocation.resolve("a");
        assertEquals(fDocs.getIcon().toString(), fManager.getLocationIcon(fDocs.fLocation).toString());
        // With the subfolder flag off, a subfolder gets the file system's own icon, not the
        // root's.
        assertEquals(FileSystemView.getFileSystemView().getSystemIcon(sub.toFile()), fManager.getLocationIcon(sub));
        fDocs.fIconForSubFolders = true;
        assertEquals(fDocs.getIcon().toString(), fManager.getLocationIcon(sub).toString());
    }
}
