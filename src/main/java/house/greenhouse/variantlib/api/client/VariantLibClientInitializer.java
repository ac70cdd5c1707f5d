/*
 * Contract for client initializers, found under ENTRYPOINT_KEY and given the client registry.
 */
package house.greenhouse.variantlib.api.client;

public interface VariantLibClientInitializer {
    String ENTRYPOINT_KEY = "variantlib:client_initializer";

    void init(VariantLibClientRegistry registry);
}
