// Stand-in for NeoForge's Mod annotation: names the mod whose class the loader constructs.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    // The sides on which the loader constructs this class.
    Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
