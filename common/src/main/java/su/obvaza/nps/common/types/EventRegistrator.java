/*
 * Contract for registering a listener for events of some Event subtype.
 */
package su.obvaza.nps.common.types;

public interface EventRegistrator {

    void registerListener(EventListener<? extends Event> listener);

}
