/*
 * Declares the port that archives an Nps by its UUID and the sealed errors it may throw. One error
 * covers failures while archiving a file and the other covers mapping failures; each carries a
 * code and a message naming the id.
 */
package su.obvaza.nps.usecase.port;

import java.io.Serial;
import java.util.UUID;

import su.obvaza.nps.common.types.BusinessError;

public interface NpsArchiverPort {

    void archive(final UUID npsId) throws NpsArchiveError;

    sealed abstract class NpsArchiveError extends BusinessError {
        @Serial
        private static final long serialVersionUID = 1L;

        protected NpsArchiveError(final String code, final String message) {
            super(code, message);
        }

        public static final class ErrorDuringFileArchiving extends NpsArchiveError {
            @Serial
            private static final long serialVersionUID = 1L;

            /**
             * Takes the id as a String, not the UUID that archive receives, so callers pass its
             * text form.
             */
            public ErrorDuringFileArchiving(final String id) {
                super("errorDuringFileArchiving", String.format("Nps with id %s can't be archived", id));
            }
        }

        public static final class ErrorDuringMapping extends NpsArchiveError {
            @Serial
            private static final long serialVersionUID = 1L;

            public ErrorDuringMapping(final String id) {
                // The code string is errorDuringFileMapping, which differs from the class name, so
                // code matching must use this exact text.
                super("errorDuringFileMapping", String.format("Nps with id %s can't be archived due to mapping error", id));
            }
        }
    }
}
