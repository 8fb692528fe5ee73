/*
 * Declares the contract for recording one rating against an NPS survey id, with optional till
 * details, and the two business errors a caller can receive. The implementation maps domain
 * failures to InputDataNotValid and storage failures to SaveError, each carrying a fixed code
 * string.
 */
package su.obvaza.nps.usecase;

import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;

import su.obvaza.nps.common.types.BusinessError;

public interface AddAnswerUseCase {
    void add(UUID npsId, int rating, CashParams cashParams) throws AddAnswerError.InputDataNotValid, AddAnswerError.SaveError;

    record CashParams(String shopCode, String cashCode, String cardNumber, String phoneNumber) {

        /**
         * True when at least one of the four fields is non-null; the implementation treats an
         * all-null instance the same as passing no params at all.
         */
        public boolean haveNotNullField() {
            return ObjectUtils.anyNotNull(shopCode, cashCode, cardNumber, phoneNumber);
        }
    }

    sealed abstract class AddAnswerError extends BusinessError {
        private static final long serialVersionUID = 1L;

        protected AddAnswerError(String code, String message) {
            super(code, message);
        }

        public static final class InputDataNotValid extends AddAnswerError {
            private static final long serialVersionUID = 1L;

            public InputDataNotValid(String message) {
                super("inputDataNotValid", message);
            }
        }
        public static final class SaveError extends AddAnswerError {
            private static final long serialVersionUID = 1L;

            public SaveError(String message) {
                super("saveError", message);
            }
        }
    }
}
