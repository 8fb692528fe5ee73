/*
 * Declares the port that persists an Nps entity and the sealed errors a save may raise: an id that
 * isn't a valid UUID, or an image that can't be converted. UpdateNpsUseCaseImpl maps any of these
 * to NpsSaveError.
 */
package su.obvaza.nps.usecase.port;

import java.io.Serial;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.entity.Nps;

public interface NpsUpdaterPort {
    void save(Nps nps) throws SaveNpsError;

    sealed abstract class SaveNpsError extends BusinessError {
        @Serial
        private static final long serialVersionUID = 1L;

        protected SaveNpsError(final String code, final String message) {
            super(code, message);
        }

        public static final class UuidConvertError extends SaveNpsError {
            @Serial
            private static final long serialVersionUID = 1L;

            public UuidConvertError(final String uuid) {
                // The rejected text is appended to the message, so "abc" gives "Invalid UUID:
                // abc".
                super("npsUuidError", "Invalid UUID: " + uuid);
            }
        }

        public static final class ImageConvertError extends SaveNpsError {
            @Serial
            private static final long serialVersionUID = 1L;

            public ImageConvertError(final String message) {
                // The caller's message passes through unchanged under code imageConvertError.
                super("imageConvertError", message);
            }
        }
    }
}
