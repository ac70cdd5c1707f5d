package house.greenhouse.variantlib.impl.platform.side;

import house.greenhouse.variantlib.impl.VariantLib;

import java.util.ServiceLoader;

/**
 * Side-specific helper. Implementations live in VariantLib.CLIENT_PACKAGE or
 * VariantLib.DEDICATED_PACKAGE and are found through ServiceLoader.
 */
public interface VariantLibSideHelper<S> {
	/**
	 * Picks the implementation from the package of the side reported by the platform helper;
	 * throws when that side has none.
	 */
	static VariantLibSideHelper<?> load() {
		String sidePackage = VariantLib.getHelper().getSide() == Side.CLIENT ? VariantLib.CLIENT_PACKAGE : VariantLib.DEDICATED_PACKAGE;
		// Matching is by package prefix, so a subpackage also qualifies; when several match, the
		// first in ServiceLoader order wins, and only that provider is instantiated.
		return ServiceLoader.load(VariantLibSideHelper.class).stream()
				.filter(provider -> provider.type().getPackageName().startsWith(sidePackage))
				.findFirst()
				.map(ServiceLoader.Provider::get)
				.orElseThrow(() -> new IllegalStateException("No VariantLibSideHelper found in '" + sidePackage + "'."));
	}
}
