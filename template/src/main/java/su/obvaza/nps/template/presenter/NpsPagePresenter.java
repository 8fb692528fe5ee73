package su.obvaza.nps.template.presenter;

import java.io.Serial;

import su.obvaza.nps.common.types.BusinessError;
import su.obvaza.nps.template.types.NpsPageData;

/**
 * Renders poll pages to HTML strings. The only checked failure is a missing poll on the update
 * page.
 */
public interface NpsPagePresenter {
    /**
     * Получает страницу для создания нового опроса.
     * @return Страница для создания нового опроса.
     */
    String receiveCreatePage();

    /**
     * Получает страницу для редактирования опроса.
     * @param nps Опрос, который нужно изменить.
     * @return Страница для редактирования опроса.
     * @throws NotFoundNpsError Опрос не найден.
     */
    String receiveUpdatePage(NpsPageData nps) throws NpsPagePresenterError.NotFoundNpsError;

    /**
     * Получает для показа страницу со списком опросов.
     * @return Страница с опросами.
     */
    String receiveNpsListPage();

    //============================= Ошибки ==================================
    /**
     * Ошибки страниц опросов.
     */
    abstract sealed class NpsPagePresenterError extends BusinessError
            permits NpsPagePresenterError.NotFoundNpsError {
        @Serial private static final long serialVersionUID = 1L;
        /**
         * The constructor is protected, and the class is sealed so that only NotFoundNpsError can
         * extend it.
         */
        protected NpsPagePresenterError(String code, String message) {
            super(code, message);
        }
        /**
         * Опрос не найден.
         */
        public static final class NotFoundNpsError extends NpsPagePresenterError {
            @Serial private static final long serialVersionUID = 1L;
            public NotFoundNpsError() {
                // The code string identifies the error. The message is fixed and does not name the
                // requested poll.
                super("notFoundNpsError", "Not found any active nps");
            }
        }
    }
}
