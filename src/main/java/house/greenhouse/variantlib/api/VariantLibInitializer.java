/*
 * Callback interface that receives the VariantLibRegistry for setup.
 */
package house.greenhouse.variantlib.api;

public interface VariantLibInitializer {
    String ENTRYPOINT_KEY = "variantlib:initializer";

    void init(VariantLibRegistry registry);
}
