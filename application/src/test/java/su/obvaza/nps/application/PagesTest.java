/*
 * Renders the HTML pages and static files through the real context without servlet filters, and
 * checks for marker strings in the output. Surveys are created through "/add" and their ids read
 * back by text, so each page can be checked for that survey's id, text, state and picture. Unknown
 * ids on page paths are answered with a JSON error, not a page.
 */
package su.obvaza.nps.application;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The pages rendered from the real context behind the licence filter (servlet filters are left
 * out).
 */
@SpringBootTest
@AutoConfigureMockMvc(addFilters = false)
class PagesTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    @Test
    void listPageLoadsItsScriptAndStyle() throws Exception {
        // No context path is set on this request, yet the page must carry the "/nps" prefix in its
        // links and data attribute.
        mvc.perform(get("/list-nps"))
                .andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString("src=\"/nps/js/list-nps-controller.js\""),
                        containsString("href=\"/nps/css/list-nps.css\""), containsString("href=\"/nps/create-nps\""),
                        containsString("data-context-path=\"/nps\""))));
        // The script must hold each endpoint it calls as a quoted literal.
        mvc.perform(get("/js/list-nps-controller.js"))
                .andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString("'/find?'"), containsString("'/update-state'"),
                        containsString("'/archive/'"), containsString("'/update-nps/'"), containsString("'/statistics/'"))));
        mvc.perform(get("/css/list-nps.css")).andExpect(status().isOk());
    }

    @Test
    void createAndEditPagesShowTheForm() throws Exception {
        // The create form sets update to false and has no id field; the edit form sets it to true
        // and fills the id.
        mvc.perform(get("/create-nps"))
                .andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString("const update = false;"),
                        not(containsString("name=\"id\"")))));

        // Three bytes with content type image/png, so the edit page must show the picture as a
        // data URI with base64 "AQID".
        String id = create("Edit page " + UUID.randomUUID(), "PAUSED", new byte[]{1, 2, 3});
        mvc.perform(get("/update-nps/" + id))
                .andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString("const update = true;"),
                        containsString("name=\"id\" value=\"" + id + "\""), containsString(">Edit page "),
                        containsString("<option value=\"PAUSED\" selected=\"selected\">"),
                        containsString("src=\"data:image/png;base64,AQID\""))));
        mvc.perform(get("/update-nps/" + UUID.randomUUID()))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("npsNotFoundError"));
    }

    @Test
    void questionPageShowsTheActiveSurveyWithElevenButtonsAndTillParams() throws Exception {
        // Pauses every survey in the shared database, so "/question" has no active survey and
        // fails with notFoundNpsError.
        jdbc.update("UPDATE nps SET state = 'PAUSED'");
        mvc.perform(get("/question"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("notFoundNpsError"));

        String text = "Question page " + UUID.randomUUID();
        String id = create(text, "ACTIVE", null);
        // The till parameters nshop, cash, ncard and nphone are placed into the page as one JSON
        // object under shopCode, cashCode, cardNumber and phoneNumber. Rating buttons run from 0
        // to 10, eleven in all.
        mvc.perform(get("/question").param("nshop", "12").param("cash", "3").param("ncard", "777").param("nphone", "+79"))
                .andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString(text), containsString("const npsId = \"" + id + "\";"),
                        containsString("{\"shopCode\":\"12\",\"cashCode\":\"3\",\"cardNumber\":\"777\",\"phoneNumber\":\"+79\"}"),
                        containsString("data-rating=\"0\""), containsString("data-rating=\"10\""),
                        not(containsString("data-rating=\"11\"")))));
    }

    @Test
    void statisticsPageNamesTheSurveyAndBothQueries() throws Exception {
        String text = "Statistics page " + UUID.randomUUID();
        String id = create(text, "ACTIVE", null);
        mvc.perform(get("/statistics/" + id))
                .andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString(text), containsString("const npsId = \"" + id + "\";"),
                        containsString("'/general-shop-statistics'"), containsString("'/daily-shop-statistics'"))));
        // An unknown id on the statistics page gives 400 with npsNotFoundError.
        mvc.perform(get("/statistics/" + UUID.randomUUID()))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("npsNotFoundError"));
    }

    private String create(String text, String state, byte[] png) throws Exception {
        var request = multipart("/add");
        if (png != null) {
            request.file(new MockMultipartFile("image", "a.png", "image/png", png));
        }
        mvc.perform(request.param("text", text).param("state", state).param("category", "shop"))
                .andExpect(status().isOk());
        // The lookup by text needs the text to be unique, which each caller ensures with a random
        // UUID.
        return jdbc.queryForObject("SELECT id::text FROM nps WHERE text = ?", String.class, text);
    }
}
