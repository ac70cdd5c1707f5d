// Stand-in for Mojang's datafixer kinds: marker for a one-argument type constructor.
package com.mojang.datafixers.kinds;

public interface K1 {
}
