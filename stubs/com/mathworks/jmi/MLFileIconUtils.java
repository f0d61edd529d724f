// Stand-in for the host's class of this name, with the member the library calls.
package com.mathworks.jmi;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public final class MLFileIconUtils {
    private MLFileIconUtils() {
    }

    /**
     * @return the file system's icon for file; the flag goes unused here
     */
    public static Icon getFileIcon(final File file, final boolean flag) {
        return FileSystemView.getFileSystemView().getSystemIcon(file);
    }
}
