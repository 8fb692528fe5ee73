/*
 * Holds one NPS survey and checks its fields as they come in. create assigns a fresh random UUID
 * as the id and sends text, state, category and image through the same mutators that callers use
 * later, while recover rebuilds a stored survey without any check. Failed checks surface as
 * NpsError subtypes, whose code and message feed BusinessError handling.
 */
package su.obvaza.nps.domain.entity;

import static java.util.Objects.isNull;
import static lombok.AccessLevel.PRIVATE;

import java.util.Arrays;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import org.apache.commons.lang3.StringUtils;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.domain.type.Image;

/**
 * NPS-опрос: текст вопроса, состояние, категория и необязательная картинка.
 */
@Getter
@FieldDefaults(level = PRIVATE)
@AllArgsConstructor(access = PRIVATE)
public final class Nps extends DomainObject {

    /**
     * Has no mutator, so it keeps the value given by the constructor or by recover.
     */
    String id;
    String text;
    NpsState state;
    String category;
    Image image;

    /**
     * Validation runs through the setters, so create and the setters share one set of checks.
     */
    private Nps(String text, String state, String category, Image image) throws NpsError {
        this.id = UUID.randomUUID().toString();
        // Text is checked before state, so blank text together with an unknown state throws
        // EmptyTextError.
        setText(text);
        changeState(state);
        changeCategory(category);
        changeImage(image);
    }

    public static Nps create(String text, String state, String category, Image image) throws NpsError {
        return new Nps(text, state, category, image);
    }

    /**
     * Rebuilds a survey from stored values. No setter runs, so nothing is checked here.
     */
    public static Nps recover(String id, String text, NpsState state, String category, Image image) {
        return new Nps(id, text, state, category, image);
    }

    public void setText(String text) throws NpsError.EmptyTextError {
        // isBlank rejects null, "" and whitespace-only input such as "  ".
        if (StringUtils.isBlank(text)) {
            throw new NpsError.EmptyTextError();
        }
        this.text = text;
    }

    public void changeState(String state) throws NpsError.InvalidStateError {
        // Matching is exact and case-sensitive: "ACTIVE" passes, while "active" or null throws
        // InvalidStateError carrying that value, e.g. "Nps state null is not supported".
        this.state = Arrays.stream(NpsState.values())
                .filter(value -> value.name().equals(state))
                .findFirst()
                .orElseThrow(() -> new NpsError.InvalidStateError(state));
    }

    public void changeCategory(String category) {
        // Any value is accepted here, including null or blank.
        this.category = category;
    }

    /**
     * A null image is ignored, so the current picture is kept.
     */
    public void changeImage(Image image) {
        if (isNull(image)) {
            return;
        }
        this.image = image;
    }

    public enum NpsState {
        ACTIVE, PAUSED
    }

    /**
     * Sealed, so the nested errors below are the only subclasses.
     */
    public static sealed abstract class NpsError extends BusinessError {
        private static final long serialVersionUID = 1L;

        protected NpsError(String code, String message) {
            super(code, message);
        }

        public static final class EmptyTextError extends NpsError {
            private static final long serialVersionUID = 1L;

            public EmptyTextError() {
                super("emptyTextError", "Nps text can`t be empty");
            }
        }

        public static final class InvalidStateError extends NpsError {
            private static final long serialVersionUID = 1L;

            public InvalidStateError(String state) {
                super("invalidStateError", "Nps state %s is not supported".formatted(state));
            }
        }
    }
}
