package su.obvaza.nps.template.presenter;

import su.obvaza.nps.template.types.Question;

public interface QuestionPagePresenter {
    /**
     * Получить страницу для ответа на вопрос.
     * @param question - данные вопроса.
     * @return Страница для ответа на вопрос.
     */
    String receiveQuestionPage(Question question);
}
