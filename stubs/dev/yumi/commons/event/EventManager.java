// Stand-in for Yumi's EventManager: creates events identified by I.
package dev.yumi.commons.event;

import java.util.function.Function;

public class EventManager<I> {
    public <T> Event<I, T> create(Class<T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
