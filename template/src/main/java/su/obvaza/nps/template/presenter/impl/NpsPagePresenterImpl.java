/*
 * Renders the survey pages with a Thymeleaf engine: the creation form, the editing form and the
 * survey list. Each method picks a template name, fills a context and returns the rendered HTML
 * string. The creation and list pages share one prebuilt context that holds only the application
 * context path. The editing page builds its own context that also carries the survey.
 */
package su.obvaza.nps.template.presenter.impl;

import java.util.Objects;

import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

import su.obvaza.nps.template.presenter.NpsPagePresenter;
import su.obvaza.nps.template.types.NpsPageData;

public final class NpsPagePresenterImpl implements NpsPagePresenter {
    private static final String CONTEXT_PATH = "contextPath";
    private static final String NPS_EDIT_PAGE = "edit-nps";
    private static final String NPS_LIST_PAGE = "list-nps";
    private final TemplateEngine templateEngine;
    private final String contextPath;

    /**
     * Built once in the constructor and reused by the creation and list pages. It holds only
     * "contextPath", so the shared "edit-nps" template renders with no "nps" variable in creation
     * mode.
     */
    private final Context contextWithPath;

    public NpsPagePresenterImpl(TemplateEngine templateEngine, String contextPath) {
        this.templateEngine = templateEngine;
        this.contextPath = contextPath;
        this.contextWithPath = new Context();
        contextWithPath.setVariable(CONTEXT_PATH, contextPath);
    }


    @Override
    public String receiveCreatePage() {
        return templateEngine.process(NPS_EDIT_PAGE, contextWithPath);
    }

    @Override
    public String receiveUpdatePage(NpsPageData nps) throws NpsPagePresenterError.NotFoundNpsError {
        // A null survey is reported as NotFoundNpsError rather than rendered.
        if(Objects.isNull(nps))
            throw new NpsPagePresenterError.NotFoundNpsError();

        // A fresh context keeps the "nps" variable out of the shared contextWithPath, which the
        // other pages reuse.
        var context = new Context();
        context.setVariable(CONTEXT_PATH, contextPath);
        context.setVariable("nps", nps);

        return templateEngine.process(NPS_EDIT_PAGE, context);
    }

    @Override
    public String receiveNpsListPage() {
        return templateEngine.process(NPS_LIST_PAGE, contextWithPath);
    }

}
