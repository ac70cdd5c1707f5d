/*
 * Names the two mod loaders a platform helper can report.
 */
package house.greenhouse.variantlib.impl.platform;

public enum Platform {
	FABRIC,
	NEOFORGE
}
