/*
 * Checked exception base that pairs a string error code with its message.
 */
package su.obvaza.nps.common.types;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Базовый класс типизированных ошибок бизнес-процесса.
 */
@Getter
@RequiredArgsConstructor(access = AccessLevel.PROTECTED)
public abstract class BusinessError extends Exception {

    private static final long serialVersionUID = 6158896998521040381L;

    private final String code;

    protected BusinessError(String code, String message) {
        // No cause is set, and writableStackTrace is false, so this constructor captures no stack
        // trace.
        super(message, null, true, false);
        this.code = code;
    }

}
