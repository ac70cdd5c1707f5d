// Stand-in for Minecraft's ProblemReporter: collects validation problems as text.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Keeps reported problems as bare text joined by commas, without the element path that the game's
 * collector records.
 */
public interface ProblemReporter {
    void report(String message);

    class Collector implements ProblemReporter {
        private final List<String> problems = new ArrayList<>();

        @Override
        public void report(String message) {
            this.problems.add(message);
        }

        public Optional<String> getReport() {
            return this.problems.isEmpty() ? Optional.empty() : Optional.of(String.join(", ", this.problems));
        }
    }
}
