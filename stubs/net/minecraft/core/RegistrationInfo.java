// Stand-in for Minecraft's RegistrationInfo: carries nothing here; register() only asks for one.
package net.minecraft.core;

public record RegistrationInfo() {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo();
}
