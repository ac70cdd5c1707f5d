// Stand-in for Mojang's datafixer kinds: what Products.P1..P8 apply their function through.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu {
    }

    // Runs every part in order and hands what they produced, as an array, to the combining function.
    <R> App<F, R> apN(List<? extends App<F, ?>> parts, Function<Object[], R> function);
}
