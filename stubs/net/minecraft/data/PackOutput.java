// Stand-in for Minecraft's PackOutput: where data generation writes; nothing is generated here.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public enum Target {
        DATA_PACK,
        RESOURCE_PACK
    }

    public static class PathProvider {
        private final String kind;

        PathProvider(PackOutput output, Target target, String kind) {
            this.kind = kind;
        }
    }
}
