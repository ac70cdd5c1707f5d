// Stand-in for Yumi's Event: listeners of one functional type, called together through the invoker.
package dev.yumi.commons.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<I, T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private T invoker;

    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.rebuildInvoker();
    }

    public void register(T listener) {
        this.listeners.add(listener);
        this.rebuildInvoker();
    }

    public T invoker() {
        return this.invoker;
    }

    // The invoker sees the listeners in registration order.
    @SuppressWarnings("unchecked")
    private void rebuildInvoker() {
        this.invoker = this.invokerFactory.apply(this.listeners.toArray((T[]) Array.newInstance(this.type, 0)));
    }
}
