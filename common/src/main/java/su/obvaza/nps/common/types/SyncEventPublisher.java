package su.obvaza.nps.common.types;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Издатель событий предметной области.
 */
public final class SyncEventPublisher implements EventPublisher, EventRegistrator {

    private final Map<Class<? extends Event>, Collection<EventListener<Event>>> listeners = new ConcurrentHashMap<>();

    /**
     * Публикация события предметной области.
     *
     * @param event Событие предметной области.
     */
    @Override
    public void publish(Event event) {
        // Lookup is by exact runtime class, so supertype listeners are not called. Listeners may
        // run concurrently, in any order. A listener's exception reaches the caller.
        listeners.getOrDefault(event.getClass(), Collections.emptyList())
                .parallelStream()
                .forEach(listener -> listener.handle(event));
    }

    /**
     * Registering the same listener twice makes it run twice.
     */
    @Override
    public void registerListener(EventListener<? extends Event> listener) {
        // Непроверяемое приведение: обработчик вызывается только для событий своего типа
        listeners.computeIfAbsent(listener.getType(), k -> new CopyOnWriteArrayList<>()).add((EventListener<Event>) listener);
    }
}
