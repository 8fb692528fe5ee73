/*
 * Declares a full update of an NPS survey from one NpsUpdateData record, failing with a sealed
 * error type whose subclasses distinguish a missing survey, a failed save and invalid input.
 */
package su.obvaza.nps.usecase;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.type.Image;

public interface UpdateNpsUseCase {

    void update(NpsUpdateData data) throws UpdateNpsError;

    /**
     * Bundles the id with every editable field, so one update carries text, state, category and
     * image together.
     */
    record NpsUpdateData(String id, String text, String state, String category, Image image) {}

    sealed abstract class UpdateNpsError extends BusinessError {
        private static final long serialVersionUID = 1L;

        protected UpdateNpsError(String code, String message) {
            super(code, message);
        }

        /**
         * These error codes match those of UpdateNpsStateUseCase ("npsNotFoundError",
         * "saveNpsError", "inputDataNotValid"), so a client can handle both update paths with a
         * single mapping from code to response.
         */
        public static final class NpsNotFoundError extends UpdateNpsError {
            private static final long serialVersionUID = 1L;

            public NpsNotFoundError(String uuid) {
                super("npsNotFoundError", "Nps with id " + uuid + " not found");
            }
        }

        public static final class NpsSaveError extends UpdateNpsError {
            private static final long serialVersionUID = 1L;

            public NpsSaveError(String message) {
                super("saveNpsError", message);
            }
        }

        public static final class InputDataNotValid extends UpdateNpsError {

            private static final long serialVersionUID = 1L;

            public InputDataNotValid(String message) {
                super("inputDataNotValid", message);
            }
        }
    }
}
