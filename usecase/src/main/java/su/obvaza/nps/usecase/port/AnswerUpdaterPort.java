/*
 * Declares the port that persists an Answer and the sealed error family its implementations may
 * throw; the one variant shown reports an unknown Nps id under code npsNotFound.
 */
package su.obvaza.nps.usecase.port;

import java.io.Serial;
import java.util.UUID;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.entity.Answer;

public interface AnswerUpdaterPort {
    void save(Answer answer) throws SaveAnswerError;

    /**
     * Sealed with no permits clause, so only subclasses declared in this file may extend it.
     */
    sealed abstract class SaveAnswerError extends BusinessError {
        @Serial
        private static final long serialVersionUID = 1L;

        protected SaveAnswerError(final String code, final String message) {
            super(code, message);
        }

        public static final class NpsNotFoundError extends SaveAnswerError {
            @Serial
            private static final long serialVersionUID = 1L;

            public NpsNotFoundError(final UUID npsId) {
                // For example, an id u gives "Nps with id: u not found".
                super("npsNotFound", "Nps with id: %s not found".formatted(npsId));
            }
        }
    }
}
