/*
 * Declares reading NPS surveys either all at once or by a single id; only the single-id lookup
 * declares a failure.
 */
package su.obvaza.nps.usecase;

import java.util.List;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.usecase.types.NpsExtractedData;

public interface ExtractNpsUseCase {

    List<NpsExtractedData> extract();

    /**
     * Throws NotFoundNpsError, with code "npsNotFoundError", when no survey matches the given id.
     */
    NpsExtractedData extract(String id) throws ExtractNpsError.NotFoundNpsError;

    sealed abstract class ExtractNpsError extends BusinessError {

        private static final long serialVersionUID = 1L;

        protected ExtractNpsError(String code, String message) {
            super(code, message);
        }

        public static final class NotFoundNpsError extends ExtractNpsError {
            private static final long serialVersionUID = 1L;

            public NotFoundNpsError(String uuid) {
                super("npsNotFoundError", "Nps with id " + uuid + " not found");
            }
        }
    }
}
