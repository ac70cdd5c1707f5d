package house.greenhouse.variantlib.impl.duck;

import org.jetbrains.annotations.Nullable;

/**
 * Mixed into PackOutput: reads the namespace alias its path providers write to.
 */
public interface Duck_AliasablePackOutputGetter {
    /**
     * Null when no alias has been set on this output.
     */
    @Nullable String variantlib$getAlias();
}
