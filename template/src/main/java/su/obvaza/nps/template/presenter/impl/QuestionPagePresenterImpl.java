/*
 * Renders the page where a customer answers a survey question. Every field of the Question,
 * including its nested cash parameters, is copied into a Thymeleaf context under a fixed key,
 * together with the application context path. The result is the HTML produced from the "question"
 * template.
 */
package su.obvaza.nps.template.presenter.impl;

import lombok.RequiredArgsConstructor;

import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

import su.obvaza.nps.template.presenter.QuestionPagePresenter;
import su.obvaza.nps.template.types.Question;

/**
 * Реализация {@link QuestionPagePresenter} с использованием шаблонизатора.
 */
@RequiredArgsConstructor
public final class QuestionPagePresenterImpl implements QuestionPagePresenter {
    /**
     * These public constants are the variable names that the "question" template reads, so
     * renaming one means changing the template as well.
     */
    public static final String NPS_ID = "npsId";
    public static final String QUESTION = "question";
    public static final String CASH_PARAMS = "cashParams";
    public static final String CONTEXT_PATH = "contextPath";
    public static final String IMAGE = "image";

    /**
     * Lombok builds a constructor that takes the final fields in declaration order, templateEngine
     * then contextPath.
     */
    private final TemplateEngine templateEngine;
    private final String contextPath;

    @Override
    public String receiveQuestionPage(Question question) {
        Context context = new Context();
        // The question must be non-null, or this first accessor call throws NullPointerException.
        context.setVariable(NPS_ID, question.npsId());
        context.setVariable(QUESTION, question.value());
        context.setVariable(CASH_PARAMS, question.questionCashParams());
        context.setVariable(CONTEXT_PATH, contextPath);
        // The image is passed to the template as the Base64 string it arrives as, without
        // decoding.
        context.setVariable(IMAGE, question.imageBase64());
        return templateEngine.process("question", context);
    }
}
