/*
 * Declares picking one NPS survey at random, with NotFoundNpsError as the only failure.
 */
package su.obvaza.nps.usecase;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.usecase.types.NpsExtractedData;

public interface ExtractRandomNpsUseCase {
    NpsExtractedData extractRandomNps() throws ExtractRandomNpsError.NotFoundNpsError;

    sealed abstract class ExtractRandomNpsError extends BusinessError {

        private static final long serialVersionUID = 1L;

        protected ExtractRandomNpsError(String code, String message) {
            super(code, message);
        }

        public static final class NotFoundNpsError extends ExtractRandomNpsError {
            private static final long serialVersionUID = 1L;

            /**
             * Takes no arguments because it is raised only when no active survey exists at all, so
             * there is no id to report.
             */
            public NotFoundNpsError() {
                super("notFoundNpsError", "Not found any active nps");
            }
        }
    }
}
