// Stand-in for NeoForge's FMLLoader: what kind of game this is.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLLoader {
    // The example host plays both sides in one process, as a game client with its integrated server does.
    public static Dist getDist() {
        return Dist.CLIENT;
    }

    /**
     * Always true here; NeoForge gives false in a development environment.
     */
    public static boolean isProduction() {
        return true;
    }
}
