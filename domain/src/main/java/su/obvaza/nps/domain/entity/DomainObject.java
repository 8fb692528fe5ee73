/*
 * Base for entities that collect Event objects: subclasses add them, and releaseEvents returns a
 * copy and empties the list, so each event is released once.
 */
package su.obvaza.nps.domain.entity;

import java.util.ArrayList;
import java.util.List;

import su.obvaza.nps.common.types.Event;

public class DomainObject {
    private final List<Event> events = new ArrayList<>();

    public List<Event> releaseEvents() {
        var released = new ArrayList<>(events);
        events.clear();
        return released;
    }

    protected void addEvent(Event event) {
        this.events.add(event);
    }
}
