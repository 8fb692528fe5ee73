package su.obvaza.nps.common.types;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.RequiredArgsConstructor;

/**
 * Базовый класс событий предметной области.
 */
@Getter
@NoArgsConstructor
public class Event {

    /**
     * Every event, subclasses included, gets a new id on creation.
     */
    private final EventId id = EventId.generate();

    /**
     * Captured once at construction as UTC wall time without a zone.
     */
    private final LocalDateTime date = LocalDateTime.now(TimeProvider.clock());

    /**
     * Типизированный идентификатор события предметной области.
     */
    @Getter
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static class EventId {

        private final String id;

        /**
         * Генерация идентификатора события.
         *
         * @return Параметр идентификации события.
         */
        public static EventId generate() {
            // Random UUID string; the private constructor leaves this as the only source of ids.
            return new EventId(UUID.randomUUID().toString());
        }
    }

}
