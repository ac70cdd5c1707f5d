// Stand-in for Minecraft's Component: plain literal text, which is all a variant's custom name needs here.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Literal(text);
    }

    // A record so decoded names compare equal to built ones.
    record Literal(String text) implements Component {
        @Override
        public String getString() {
            return this.text;
        }
    }
}
