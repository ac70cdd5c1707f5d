// Stand-in for NeoForge's ModList: the mod ids named by the neoforge.mods.toml files on the classpath.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModList {
    private static ModList instance;
    private final Set<String> modIds = new HashSet<>();

    // Dependencies name the game and the loader, which are loaded too, so every modId line counts.
    private ModList() throws IOException {
        for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                // Dependency ids count too, so an absent optional dependency reads as loaded,
                // unlike in NeoForge.
                Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) this.modIds.add(matcher.group(1));
            }
        }
    }

    public static ModList get() {
        try {
            if (instance == null) instance = new ModList();
            return instance;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isLoaded(String modId) {
        return this.modIds.contains(modId);
    }
}
