// Stand-in for Minecraft's Resource: one pack's copy of a file.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * One pack's copy of a file on disk, opened as UTF-8 text.
 */
public class Resource {
    private final String packId;
    private final Path path;

    public Resource(String packId, Path path) {
        this.packId = packId;
        this.path = path;
    }

    public BufferedReader openAsReader() throws IOException {
        return Files.newBufferedReader(this.path);
    }

    public String sourcePackId() {
        return this.packId;
    }
}
