/*
 * Declares changing the state of an existing NPS survey, with three failure kinds: survey not
 * found, invalid input and a failed save.
 */
package su.obvaza.nps.usecase;

import su.obvaza.nps.common.types.BusinessError;

public interface UpdateNpsStateUseCase {
    void updateState(String npsId, String state) throws UpdateNpsStateError;

    sealed abstract class UpdateNpsStateError extends BusinessError {
        private static final long serialVersionUID = 1L;

        protected UpdateNpsStateError(String code, String message) {
            super(code, message);
        }

        /**
         * Uses the code "npsNotFoundError", the same as the not-found errors of the other use
         * cases, so a client matching on the code alone cannot tell which operation failed.
         */
        public static final class NpsNotFoundStateError extends UpdateNpsStateError {
            private static final long serialVersionUID = 1L;

            public NpsNotFoundStateError(String uuid) {
                super("npsNotFoundError", "Nps with id " + uuid + " not found");
            }
        }

        /**
         * Its code is "saveNpsError", unlike the "saveError" code used when adding a survey or an
         * answer.
         */
        public static final class NpsSaveStateError extends UpdateNpsStateError {
            private static final long serialVersionUID = 1L;

            public NpsSaveStateError(String message) {
                super("saveNpsError", message);
            }
        }

        public static final class InputDataNotValid extends UpdateNpsStateError {

            private static final long serialVersionUID = 1L;

            public InputDataNotValid(String message) {
                super("inputDataNotValid", message);
            }
        }
    }
}
