/*
 * Declares creation of an NPS survey from text, state, category and image, failing with a sealed
 * error type whose two subclasses separate invalid input (code "inputDataNotValid") from a failed
 * save (code "saveError").
 */
package su.obvaza.nps.usecase;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.type.Image;

public interface AddNpsUseCase {

    /**
     * Throws the sealed base type, so callers must be ready for both subclasses.
     */
    void add(String text, String state, String category, Image image) throws AddNpsError;

    sealed abstract class AddNpsError extends BusinessError {

        private static final long serialVersionUID = 1L;

        protected AddNpsError(String code, String message) {
            super(code, message);
        }

        public static final class InputDataNotValid extends AddNpsError {
            private static final long serialVersionUID = 1L;

            public InputDataNotValid(String message) {
                super("inputDataNotValid", message);
            }
        }

        public static final class SaveError extends AddNpsError {
            private static final long serialVersionUID = 1L;

            public SaveError(String message) {
                super("saveError", message);
            }
        }
    }
}
