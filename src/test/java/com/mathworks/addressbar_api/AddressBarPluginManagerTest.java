package com.mathworks.addressbar_api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.filechooser.FileSystemView;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AddressBarPluginManagerTest {
    /** A root named after its class; each test sets it anew. */
    public static class Root implements AddressBarAPI {
        private Path fLocation;
        private URL fIcon;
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
            return fIcon;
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

    /** Named only by the plug-in that a test installs. */
    public static class Installed extends Root {
    }

    private final AddressBarPluginManager fManager = AddressBarPluginManager.getInstance();

    @TempDir
    private Path fDir;

    private Root fDocs;

    @BeforeEach
    void setUp() throws IOException {
        for (AddressBarAPI api : fManager.getCustomRoots()) {
            final Root root = (Root) api;
            root.fLocation = Files.createDirectories(fDir.resolve(root.getId()));
            root.fIcon = fDir.resolve(root.getId() + ".png").toUri().toURL();
            root.fEnabled = true;
            root.fIconForSubFolders = false;
            if (root instanceof Docs) {
                fDocs = root;
            }
        }
        Files.createDirectories(fDocs.fLocation.resolve("a/b"));
    }

    @Test
    void listsRootsOnTheClassPath() {
        assertTrue(fManager.getCustomRoots().contains(fDocs));
    }

    @Test
    void installPluginAddsItsRoots() throws IOException {
        final Path services = fDir.resolve("plugin/META-INF/services/" + AddressBarAPI.class.getName());
        Files.createDirectories(services.getParent());
        Files.writeString(services, Installed.class.getName());
        AddressBarPluginManager.installPlugin(fDir.resolve("plugin"));
        assertTrue(fManager.getCustomRoots().stream().anyMatch(Installed.class::isInstance));
    }

    @Test
    void mapsRealPathToFriendlyPath() {
        assertEquals(Path.of("Docs"), fManager.mapRealPathToFriendlyPath(fDocs.fLocation));
        assertEquals(Path.of("Docs/a/b"), fManager.mapRealPathToFriendlyPath(fDocs.fLocation.resolve("a/b")));
        assertEquals(fDir, fManager.mapRealPathToFriendlyPath(fDir));
        fDocs.fEnabled = false;
        assertEquals(fDocs.fLocation, fManager.mapRealPathToFriendlyPath(fDocs.fLocation));
    }

    @Test
    void mapsFriendlyPathToRealPath() {
        final Path friendly = Path.of(AddressBarPluginManager.ROOT + "Docs");
        assertEquals(fDocs.fLocation, fManager.mapFriendlyPathToRealPath(friendly));
        assertEquals(fDocs.fLocation.resolve("a/b"), fManager.mapFriendlyPathToRealPath(friendly.resolve("a/b")));
    }

    @Test
    void picksTheRootIconForTheRootAndChosenSubfolders() {
        final Path sub = fDocs.fLocation.resolve("a");
        assertEquals(fDocs.fIcon.toString(), fManager.getLocationIcon(fDocs.fLocation).toString());
        assertEquals(FileSystemView.getFileSystemView().getSystemIcon(sub.toFile()), fManager.getLocationIcon(sub));
        fDocs.fIconForSubFolders = true;
        assertEquals(fDocs.fIcon.toString(), fManager.getLocationIcon(sub).toString());
    }
}
