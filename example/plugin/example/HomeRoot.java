/*
 * Address-bar root that shows the user's home folder, read from the user.home property, as Home
 * under the id example.home. Its icon is used for subfolders too, and the root is always enabled.
 */
package example;

import com.mathworks.addressbar_api.AddressBarAPI;

import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Example root: the home folder as Home, with a blank icon. */
public class HomeRoot implements AddressBarAPI {
    public Path getLocation() {
        return Paths.get(System.getProperty("user.home"));
    }

    public String getId() {
        return "example.home";
    }

    public String getDisplayName() {
        return "Home";
    }

    public URL getIcon() {
        // The name is resolved relative to this class's package, so blank.png must sit beside
        // HomeRoot.
        return HomeRoot.class.getResource("blank.png");
    }

    public boolean hasIcon() {
        return true;
    }

    public boolean useIconForSubFolders() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }
}
