package su.obvaza.nps.common.types;

/**
 * Издатель события предметной области.
 */
public interface EventPublisher {

    /**
     * Публикация события предметной области.
     *
     * @param event Событие предметной области.
     */
    void publish(Event event);

}
