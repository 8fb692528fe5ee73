/*
 * Builds the question, NPS and statistics page presenters. Each is built from the shared Thymeleaf
 * TemplateEngine bean and the same servlet context path.
 */
package su.obvaza.nps.application.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.thymeleaf.TemplateEngine;

import su.obvaza.nps.template.presenter.NpsPagePresenter;
import su.obvaza.nps.template.presenter.QuestionPagePresenter;
import su.obvaza.nps.template.presenter.StatisticsPagePresenter;
import su.obvaza.nps.template.presenter.impl.NpsPagePresenterImpl;
import su.obvaza.nps.template.presenter.impl.QuestionPagePresenterImpl;
import su.obvaza.nps.template.presenter.impl.StatisticsPagePresenterImpl;

@Configuration
public class PresenterConfig {

    /**
     * Falls back to /nps when server.servlet.context-path is unset. SecurityConfig repeats this
     * default for the licence filter, so both defaults must change together to keep the presenters
     * and the filter on one path.
     */
    @Value("${server.servlet.context-path:/nps}")
    private String contextPath;

    @Bean
    public QuestionPagePresenter questionPagePresenter(TemplateEngine templateEngine) {
        return new QuestionPagePresenterImpl(templateEngine, contextPath);
    }

    @Bean
    public NpsPagePresenter npsPagePresenter(TemplateEngine templateEngine) {
        return new NpsPagePresenterImpl(templateEngine, contextPath);
    }

    @Bean
    public StatisticsPagePresenter statisticsPagePresenter(TemplateEngine templateEngine) {
        return new StatisticsPagePresenterImpl(templateEngine, contextPath);
    }
}
