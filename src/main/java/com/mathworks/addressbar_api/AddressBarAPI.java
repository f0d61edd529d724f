/*
 * Describes one custom address-bar root: a real folder location, with an identifier, a display
 * name, an optional icon and an enabled flag.
 */
package com.mathworks.addressbar_api;

import java.net.URL;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public interface AddressBarAPI {
    @NotNull
    Path getLocation();

    @NotNull
    String getId();

    @NotNull
    String getDisplayName();

    @NotNull
    URL getIcon();

    boolean hasIcon();

    boolean useIconForSubFolders();

    boolean isEnabled();
}
