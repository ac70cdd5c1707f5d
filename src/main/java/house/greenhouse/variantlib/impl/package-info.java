/**
 * Marks the whole impl package as internal rather than public API.
 */
@ApiStatus.Internal
package house.greenhouse.variantlib.impl;

import org.jetbrains.annotations.ApiStatus;
