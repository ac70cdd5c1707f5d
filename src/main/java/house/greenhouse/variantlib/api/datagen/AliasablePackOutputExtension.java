package house.greenhouse.variantlib.api.datagen;

/**
 * Mixed into PackOutput. Data generators cast their PackOutput to this and set an alias
 * namespace; path providers created afterwards write VariantLib folders under that alias.
 */
public interface AliasablePackOutputExtension {
    /**
     * The variantlib$ prefix keeps this name apart from PackOutput's own methods.
     */
    void variantlib$setAlias(String alias);
}
