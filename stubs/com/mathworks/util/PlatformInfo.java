// Stand-in for the host's class of this name, with the member the library calls.
package com.mathworks.util;

public final class PlatformInfo {
    private PlatformInfo() {
    }

    /**
     * @return whether the os.name property names Windows
     */
    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
