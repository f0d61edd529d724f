// Stand-in for the host's plug-in registry of this name, with the members the library calls. It
// finds implementors with java.util.ServiceLoader on the class path and in each installed plug-in.
package com.mathworks.util.osgi;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public final class ClasspathOSGiManager {
    private static final ClasspathOSGiManager INSTANCE = new ClasspathOSGiManager();

    private final List<ClassLoader> fLoaders = new ArrayList<>(List.of(getClass().getClassLoader()));

    private final Map<Class<?>, Object> fInstances = new HashMap<>();

    private ClasspathOSGiManager() {
    }

    public static ClasspathOSGiManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return every registered implementor of type, the same objects on every call
     */
    public synchronized Collection<Object> getImplementors(final Class<?> type) {
        final Map<Class<?>, Object> found = new LinkedHashMap<>();
        for (ClassLoader loader : fLoaders) {
            ServiceLoader.load(type, loader).stream().forEach(provider -> found.computeIfAbsent(
                    provider.type(), t -> fInstances.computeIfAbsent(t, k -> provider.get())));
        }
        return new ArrayList<>(found.values());
    }

    /**
     * Makes the jar or folder at location a plug-in: its implementors are found from now on.
     */
    public synchronized void installAndStartBundle(final Class<?> type, final Path location) {
        try {
            fLoaders.add(new URLClassLoader(new URL[] {location.toUri().toURL()}, type.getClassLoader()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
