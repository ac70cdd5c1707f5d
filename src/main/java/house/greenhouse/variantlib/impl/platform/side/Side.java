package house.greenhouse.variantlib.impl.platform.side;

/**
 * The physical side the game runs on.
 */
public enum Side {
	CLIENT,
	/**
	 * Every side other than CLIENT loads helpers from DEDICATED_PACKAGE.
	 */
	DEDICATED
}
