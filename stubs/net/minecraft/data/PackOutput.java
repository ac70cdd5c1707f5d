// Stand-in for Minecraft's PackOutput: where data generation writes; nothing is generated here.
package net.minecraft.data;

public class PackOutput {
    public enum Target {
        DATA_PACK,
        RESOURCE_PACK
    }

    public static class PathProvider {
        private final String kind;

        /**
         * Ignores output and target, which Minecraft's uses to find its root folder.
         */
        PathProvider(PackOutput output, Target target, String kind) {
            this.kind = kind;
        }
    }
}
