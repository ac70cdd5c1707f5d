// Stand-in for Mojang's datafixer Unit: the one-value type.
package com.mojang.datafixers.util;

public enum Unit {
    INSTANCE
}
