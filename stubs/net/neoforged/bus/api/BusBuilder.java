// Stand-in for NeoForge's BusBuilder: makes an event bus that dispatches by event type and priority and stops at cancellation.
package net.neoforged.bus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class BusBuilder {
    private Predicate<Class<?>> accepts = type -> true;

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    // Only events of this type go on the bus (the mod bus takes IModBusEvent).
    public BusBuilder markerType(Class<?> markerType) {
        return this.classChecker(markerType::isAssignableFrom);
    }

    // Which event types the bus takes; a registered object's handlers for other types are left to another bus.
    public BusBuilder classChecker(Predicate<Class<?>> checker) {
        this.accepts = this.accepts.and(checker);
        return this;
    }

    public IEventBus build() {
        return new Bus(this.accepts);
    }

    private record Listener(Class<?> eventType, EventPriority priority, Consumer<Event> handler) {
    }

    private static final class Bus implements IEventBus {
        private final Predicate<Class<?>> accepts;
        private final List<Listener> listeners = new ArrayList<>();

        private Bus(Predicate<Class<?>> accepts) {
            this.accepts = accepts;
        }

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> type = isClass ? (Class<?>) target : target.getClass();
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
                if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event");
                }
                Class<?> eventType = method.getParameterTypes()[0];
                if (!this.accepts.test(eventType)) continue;
                method.setAccessible(true);
                Object instance = isClass ? null : target;
                this.listeners.add(new Listener(eventType, subscribe.priority(), event -> invoke(method, instance, event)));
            }
        }

        @Override
        public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
            if (!this.accepts.test(eventType)) throw new IllegalArgumentException("This bus does not take " + eventType.getName());
            this.listeners.add(new Listener(eventType, EventPriority.NORMAL, event -> listener.accept(eventType.cast(event))));
        }

        @Override
        public <T extends Event> T post(T event) {
            if (!this.accepts.test(event.getClass())) throw new IllegalArgumentException("This bus does not take " + event.getClass().getName());
            // Sorting is stable: equal priorities keep registration order.
            List<Listener> matching = this.listeners.stream().filter(l -> l.eventType().isInstance(event)).sorted(Comparator.comparing(Listener::priority)).toList();
            for (Listener listener : matching) {
                // Ends dispatch at the first cancellation, including one set before posting;
                // NeoForge's bus skips only the handlers that did not ask to receive cancelled
                // events.
                if (event instanceof ICancellableEvent cancellable && cancellable.isCanceled()) break;
                listener.handler().accept(event);
            }
            return event;
        }

        private static void invoke(Method method, Object instance, Event event) {
            try {
                method.invoke(instance, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                if (e.getCause() instanceof Error error) throw error;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
