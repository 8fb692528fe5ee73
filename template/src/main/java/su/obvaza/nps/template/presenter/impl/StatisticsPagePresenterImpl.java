/*
 * Renders the statistics page for one survey by passing the whole NpsData record and the context
 * path to the "statistics" template.
 */
package su.obvaza.nps.template.presenter.impl;

import lombok.RequiredArgsConstructor;

import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

import su.obvaza.nps.template.presenter.StatisticsPagePresenter;

/**
 * Lombok builds the constructor from the final fields in order: templateEngine, then contextPath.
 */
@RequiredArgsConstructor
public final class StatisticsPagePresenterImpl implements StatisticsPagePresenter {
    private final TemplateEngine templateEngine;
    private final String contextPath;

    @Override
    public String receiveStatisticPage(NpsData nps) {
        var context = new Context();
        context.setVariable("contextPath", contextPath);
        // The template reads the record's components through this single "nps" variable.
        context.setVariable("nps", nps);
        return templateEngine.process("statistics", context);
    }
}
