// Stand-in for Fabric Loader's FabricLoader, not the real Fabric Loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    /** The game's config folder: "config" under the working directory. */
    Path getConfigDir();

    static FabricLoader getInstance() {
        return () -> Path.of("config").toAbsolutePath();
    }
}
