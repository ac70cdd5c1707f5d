// Stand-in for Minecraft's RandomSource: a seedable source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new JavaRandom(new Random().nextLong());
    }

    int nextInt(int bound);

    float nextFloat();

    boolean nextBoolean();

    // java.util.Random already has these methods.
    final class JavaRandom extends Random implements RandomSource {
        private JavaRandom(long seed) {
            super(seed);
        }
    }
}
