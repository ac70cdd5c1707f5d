package house.greenhouse.variantlib.impl.client;

import house.greenhouse.variantlib.impl.VariantLib;

import org.slf4j.Logger;

public class VariantLibClient {
	public static final Logger LOG = VariantLib.getLogger("Client");
}
