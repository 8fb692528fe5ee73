/*
 * Renders the questionnaire page for a survey chosen at random. Spring binds request parameters
 * into QuestionRequestParams. Their converted form is combined with the chosen survey's id, text
 * and image into a Question, which the presenter turns into the returned page.
 */
package su.obvaza.nps.rest.page;

import io.swagger.v3.oas.annotations.Operation;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import su.obvaza.nps.rest.dto.request.QuestionRequestParams;
import su.obvaza.nps.template.presenter.QuestionPagePresenter;
import su.obvaza.nps.template.types.Question;
import su.obvaza.nps.usecase.ExtractRandomNpsUseCase;

@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public final class QuestionPageController {

    ExtractRandomNpsUseCase extractRandomNpsUseCase;
    QuestionPagePresenter questionPagePresenter;

    @GetMapping("/question")
    @Operation(summary = "Api", description = "Получить страницу опросника")
    public String receiveQuestionPage(QuestionRequestParams questionRequestParams) throws ExtractRandomNpsUseCase.ExtractRandomNpsError.NotFoundNpsError {
        // Separate requests can get different surveys. When no survey can be chosen,
        // NotFoundNpsError propagates and no page is built.
        var npsExtractedData = extractRandomNpsUseCase.extractRandomNps();
        return questionPagePresenter.receiveQuestionPage(new Question(npsExtractedData.id(), npsExtractedData.text(), npsExtractedData.image(), questionRequestParams.toQuestionParams()));
    }

}
