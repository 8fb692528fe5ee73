/*
 * Runs sign-in against a local HTTP server that stands in for the cash server and records each
 * call. Login is posted through a MockMvc built without servlet filters, and the token it returns
 * is confirmed through the filtered MockMvc. That confirm yields a session, which is then used on
 * protected paths. The server is started when the class loads, so its port can be fed into the
 * context before the context starts.
 */
package su.obvaza.nps.application;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Job 2: sign-in through the cash server, which this test answers itself. The login call is made
 * behind the licence filter; the session is then checked with the real filters.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SignInTest {

    /**
     * Filled by the server's handler thread and read by the test, and static so that the static
     * server setup can reach it.
     */
    static final List<String> CASH_SERVER_CALLS = new ArrayList<>();
    /**
     * Started during class loading, so the port exists before the dynamic property below is read.
     */
    static final HttpServer CASH_SERVER = cashServer();

    @Autowired
    MockMvc mvcWithFilters;

    @Autowired
    WebApplicationContext context;

    @DynamicPropertySource
    static void cashServerPort(DynamicPropertyRegistry registry) {
        // The server binds port 0, so the port is only known at run time and is passed in as
        // cashserver.port.
        registry.add("cashserver.port", () -> CASH_SERVER.getAddress().getPort());
    }

    @AfterAll
    static void stopCashServer() {
        CASH_SERVER.stop(0);
    }

    @Test
    void knownUserSignsInOnceAndUnknownUserIsRefused() throws Exception {
        // Built from the context without adding filters, so the login call reaches the controller
        // without the servlet filters.
        MockMvc mvcBehindLicence = MockMvcBuilders.webAppContextSetup(context).build();
        String token = JsonPath.read(mvcBehindLicence.perform(post("/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":\"manager\",\"password\":\"secret\"}"))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.token");
        // Exactly one call was made: the login body is forwarded to "/CSrest/rest/login"
        // unchanged.
        assertThat(CASH_SERVER_CALLS).containsExactly("POST /CSrest/rest/login {\"userId\":\"manager\",\"password\":\"secret\"}");

        // Confirming the token redirects to the list page and leaves a signed-in session behind.
        MockHttpSession session = (MockHttpSession) mvcWithFilters.perform(get("/nps/confirm-token").contextPath("/nps")
                        .param("token", token))
                .andExpect(redirectedUrl("/nps/list-nps")).andReturn().getRequest().getSession();
        mvcWithFilters.perform(get("/nps/list-nps").contextPath("/nps").session(session)).andExpect(status().isOk());
        mvcWithFilters.perform(get("/nps/find").contextPath("/nps").session(session)).andExpect(status().isOk());
        // The same path without a session is refused with 403.
        mvcWithFilters.perform(get("/nps/find").contextPath("/nps")).andExpect(status().isForbidden());

        // A second confirm with the same token gives a session that is still refused, so a token
        // works only once.
        MockHttpSession second = (MockHttpSession) mvcWithFilters.perform(get("/nps/confirm-token").contextPath("/nps")
                .param("token", token)).andReturn().getRequest().getSession();
        mvcWithFilters.perform(get("/nps/list-nps").contextPath("/nps").session(second)).andExpect(status().isForbidden());

        mvcBehindLicence.perform(post("/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"userId\":\"stranger\",\"password\":\"secret\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error").value("User not found with login stranger"))
                .andExpect(jsonPath("$.token").doesNotExist());
    }

    /**
     * Answers like the cash server: a body for manager/secret, an empty 200 for anyone else.
     */
    private static HttpServer cashServer() {
        try {
            // Port 0 lets the system pick a free port on the loopback address.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                CASH_SERVER_CALLS.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
                boolean known = body.equals("{\"userId\":\"manager\",\"password\":\"secret\"}");
                byte[] answer = "{\"userId\":\"manager\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // A length of -1 sends no response body, which gives the empty 200 for unknown
                // users.
                exchange.sendResponseHeaders(200, known ? answer.length : -1);
                if (known) {
                    exchange.getResponseBody().write(answer);
                }
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            // Checked exceptions are wrapped because this runs in a static field initializer.
            throw new IllegalStateException(e);
        }
    }
}
