/*
 * Checks the licence refusal with the real servlet filters running and a session that is already
 * signed in, so any refusal comes from the licence check rather than from sign-in. Each test
 * starts and ends with no licence file at the fixed path. Tests either write a bad licence there
 * or leave it missing, and then match the exact JSON error body.
 */
package su.obvaza.nps.application;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

import su.obvaza.nps.rest.util.SecurityUtil;

/**
 * Job 3: with the real filters and a signed-in session, every licensed request is refused here.
 */
@SpringBootTest
@AutoConfigureMockMvc
class LicenceCheckTest {

    /**
     * Deleted before and after each test, so a test sees no licence here unless it writes one
     * itself.
     */
    private static final Path LICENCE = Path.of("target/test-licence");

    @Autowired
    MockMvc mvc;

    MockHttpSession session = new MockHttpSession();

    @BeforeEach
    void signIn() throws Exception {
        // Puts the user "manager" into the mock session, so requests carrying it pass sign-in and
        // reach the licence check.
        SecurityUtil.registryInSession(session, "manager");
        Files.deleteIfExists(LICENCE);
    }

    @AfterEach
    void removeLicence() throws Exception {
        Files.deleteIfExists(LICENCE);
    }

    @Test
    void missingLicenceFileIsRefusedAlsoOnPublicPathsThatAreNotGet() throws Exception {
        // Paths keep the "/nps" prefix and set the same context path, so the filters see the path
        // they would get when deployed.
        mvc.perform(get("/nps/").contextPath("/nps").session(session))
                .andExpect(status().isBadRequest())
                .andExpect(content().json("{\"error\":\"Invalid licence file\"}", true));
        // Sent without a session; the licence refusal still comes first, even for this POST on a
        // sign-in path.
        mvc.perform(post("/nps/login").contextPath("/nps").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":\"manager\",\"password\":\"secret\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(content().json("{\"error\":\"Invalid licence file\"}", true));
    }

    @Test
    void licenceWithWrongSignatureIsRefused() throws Exception {
        // The first line is a readable JSON body and the second is not a valid signature for it.
        // The file is therefore read, but the signature check fails, which gives a different error
        // text from a missing file.
        Files.writeString(LICENCE, "{\"version\":\"1\",\"date\":\"2999-12-31\"}\nc2lnbmF0dXJl\n");

        mvc.perform(get("/nps/create-nps").contextPath("/nps").session(session))
                .andExpect(status().isBadRequest())
                .andExpect(content().json("{\"error\":\"Invalid licence signature\"}", true));
    }

    @Test
    void publicGetPathIsNotRefused() throws Exception {
        // No licence file exists here either, yet this GET is answered with 200.
        mvc.perform(get("/nps/find").contextPath("/nps").session(session))
                .andExpect(status().isOk());
    }
}
