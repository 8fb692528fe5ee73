/*
 * Models one rating answer to an NPS, with an optional set of request details. New answers go
 * through create, which runs each setter, so npsId must be non-null and rating must lie within 0
 * to 10. recover rebuilds a stored answer, including its id, through the Lombok all-args
 * constructor and runs no checks. Failures surface as subclasses of the sealed AnswerError, and
 * equality covers all four fields, id included.
 */
package su.obvaza.nps.domain.entity;

import static java.util.Objects.isNull;
import static lombok.AccessLevel.PRIVATE;
import static org.apache.commons.lang3.ObjectUtils.anyNotNull;

import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import su.obvaza.nps.common.types.BusinessError;

@Getter
@FieldDefaults(level = PRIVATE)
@EqualsAndHashCode
@AllArgsConstructor(access = PRIVATE)
public final class Answer {
    private static final int MIN_RATING = 0;
    private static final int MAX_RATING = 10;

    Long id;
    UUID npsId;
    int rating;
    RequestParams params;

    /**
     * Checks run in call order, so a null npsId fails before the rating is looked at; id stays
     * null here.
     */
    private Answer(UUID npsId, int rating, RequestParams params) throws AnswerError {
        setNpsId(npsId);
        setRating(rating);
        setParams(params);
    }

    public static Answer create(UUID npsId, int rating, Answer.RequestParams requestParams) throws AnswerError {
        return new Answer(npsId, rating, requestParams);
    }

    /**
     * Meant for already-stored data: none of the setter checks run, so an out-of-range rating or
     * all-null params pass through unchanged.
     */
    public static Answer recover(Long id,
                                 UUID npsId,
                                 int rating,
                                 RequestParams requestParams) {
        return new Answer(id,
                npsId,
                rating,
                requestParams);
    }

    public void setNpsId(UUID npsId) throws AnswerError.NpsIdNullError {
        if (Objects.isNull(npsId)) {
            throw new AnswerError.NpsIdNullError();
        }
        this.npsId = npsId;
    }

    /**
     * Bounds are inclusive, so 0 and 10 pass, while 11 or -1 throws InvalidRatingError with the
     * message "Rating can be between 0 and 10".
     */
    public void setRating(int rating) throws AnswerError.InvalidRatingError {
        if (rating < MIN_RATING || rating > MAX_RATING) {
            throw new AnswerError.InvalidRatingError(MIN_RATING, MAX_RATING);
        }
        this.rating = rating;
    }

    /**
     * A null params, or one whose four fields are all null, is ignored rather than rejected, and
     * the current value is kept, which is null for a fresh answer.
     */
    public void setParams(RequestParams params) {
        if (isNull(params) || params.haveNotNullField() == false) {
            return;
        }
        this.params = params;
    }

    public record RequestParams(
            String shopCode,
            String cashCode,
            String cardNumber,
            String phoneNumber) {

        /**
         * True when at least one of the four fields is non-null; setParams relies on it to drop
         * empty parameter sets.
         */
        public boolean haveNotNullField() {
            return anyNotNull(shopCode, cashCode, cardNumber, phoneNumber);
        }
    }

    /**
     * Sealed with two nested final subclasses, each passing a fixed error code such as
     * "invalidRatingError" up to BusinessError.
     */
    public static sealed abstract class AnswerError extends BusinessError {
        private static final long serialVersionUID = 1L;

        protected AnswerError(String code, String message) {
            super(code, message);
        }

        public static final class NpsIdNullError extends AnswerError {
            private static final long serialVersionUID = 1L;

            public NpsIdNullError() {
                super("npsIdNullError", "Nps id can`t be null");
            }
        }

        public static final class InvalidRatingError extends AnswerError {
            private static final long serialVersionUID = 1L;

            public InvalidRatingError(int min, int max) {
                super("invalidRatingError", "Rating can be between %s and %s".formatted(min, max));
            }
        }
    }


}
