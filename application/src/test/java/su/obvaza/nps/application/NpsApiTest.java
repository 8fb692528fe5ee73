/*
 * Drives the survey, answer, archive and statistics endpoints through MockMvc against the real
 * PostgreSQL database, then checks the rows directly with JdbcTemplate. Surveys are created
 * through the "/add" endpoint with a random text marker and found again by that text. This lets
 * tests share one database that keeps rows from earlier runs. Answers are posted per survey and
 * rating, and the statistics assertions are hand-computed from those ratings.
 */
package su.obvaza.nps.application;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import su.obvaza.nps.domain.type.NpsList;
import su.obvaza.nps.domain.type.NpsListFilter;
import su.obvaza.nps.domain.type.Pagination;
import su.obvaza.nps.usecase.port.NpsFilteredExtractorPort;

/**
 * The survey, answer and statistics API through the real context and PostgreSQL, behind the licence
 * filter (servlet filters are left out).
 */
@SpringBootTest
@AutoConfigureMockMvc(addFilters = false)
class NpsApiTest {

    /**
     * The stored picture is expected as a data URI of exactly these four bytes, so changing them
     * changes the expected base64 text.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Called directly, bypassing HTTP, to see the order used when no sort is given.
     */
    @Autowired
    NpsFilteredExtractorPort filteredExtractor;

    @Test
    void addStoresSurveyWithPictureAndAllListsIt() throws Exception {
        String text = unique("Add");
        add(text, "ACTIVE", new MockMultipartFile("image", "a.png", "image/png", PNG)).andExpect(status().isOk());
        // An empty upload with no file name is treated as no picture, and the image column stays
        // null.
        add(text + " no picture", "PAUSED", new MockMultipartFile("image", "", "application/octet-stream", new byte[0]))
                .andExpect(status().isOk());

        // The data URI is built from the uploaded content type and the file bytes.
        assertThat(jdbc.queryForObject("SELECT image FROM nps WHERE text = ?", String.class, text))
                .isEqualTo("data:image/png;base64,iVBORw==");
        assertThat(jdbc.queryForObject("SELECT image FROM nps WHERE text = ?", String.class, text + " no picture")).isNull();
        // The filter expressions return a list; with one match, the expectation compares its
        // single element.
        mvc.perform(get("/"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].text", hasItem(text)))
                .andExpect(jsonPath("$[?(@.text == '%s')].state".formatted(text)).value("ACTIVE"))
                .andExpect(jsonPath("$[?(@.text == '%s')].category".formatted(text)).value("shop"));
    }

    @Test
    void addRejectsBadInputAndStoresNothing() throws Exception {
        String text = unique("Bad");
        // Blank text and an unknown state such as "DONE" are both field errors with the code
        // inputDataNotValid.
        add("  ", "ACTIVE", null).andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("inputDataNotValid"));
        add(text, "DONE", null).andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("inputDataNotValid"));
        // An image of 100 001 bytes is refused with saveError, while a JPEG is refused by content
        // type with its own message text.
        add(text, "ACTIVE", new MockMultipartFile("image", "a.png", "image/png", new byte[100_001]))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("saveError"));
        add(text, "ACTIVE", new MockMultipartFile("image", "a.jpg", "image/jpeg", PNG))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error").value("Error! Content type image/jpeg is not supported!"));

        // All four refused calls used the same text, so a zero count shows none of them left a
        // row.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM nps WHERE text = ?", Long.class, text)).isZero();
    }

    @Test
    void findFiltersPagesAndComputesNetScoreInRange() throws Exception {
        String marker = unique("Find");
        String first = create(marker + " first", "ACTIVE", null);
        create(marker + " second", "ACTIVE", null);
        create(marker + " paused", "PAUSED", null);
        // Net score is (promoters minus critics) divided by answers, as a fraction. Here 10 and 9
        // are promoters, 5 is a critic and 8 is neutral: (2 − 1) / 4 = 0.25.
        for (int rating : new int[]{10, 9, 5, 8}) {
            answer(first, rating, "{\"shopCode\":\"7\"}").andExpect(status().isOk());
        }
        String today = LocalDate.now().toString();

        // The lower-cased text still matches, so the text search ignores case. With ACTIVE, two of
        // the three surveys remain, and totalCount counts both although the page holds one.
        // Ascending by text puts " first" ahead. The state counts are compared with counts over
        // the whole table, so they ignore the text filter.
        mvc.perform(get("/find").param("text", marker.toLowerCase()).param("state", "ACTIVE")
                        .param("dateFrom", today).param("dateTo", today)
                        .param("page", "0").param("size", "1").param("property", "text").param("direction", "ASC"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.content.length()").value(1))
                .andExpect(jsonPath("$.content[0].id").value(first))
                .andExpect(jsonPath("$.content[0].state").value("ACTIVE"))
                .andExpect(jsonPath("$.content[0].category").value("shop"))
                .andExpect(jsonPath("$.content[0].netScore").value(0.25))
                .andExpect(jsonPath("$.stateCount.activeCount").value(count("ACTIVE")))
                .andExpect(jsonPath("$.stateCount.pausedCount").value(count("PAUSED")));

        // Without a state, all three match. Descending by text gives "second", "paused", "first",
        // and a survey with no answers has netScore 0.0.
        mvc.perform(get("/find").param("text", marker).param("dateFrom", today).param("dateTo", today)
                        .param("property", "text").param("direction", "DESC"))
                .andExpect(jsonPath("$.totalCount").value(3))
                .andExpect(jsonPath("$.content[0].text").value(marker + " second"))
                .andExpect(jsonPath("$.content[0].netScore").value(0.0));

        // The survey is still listed while its answers from today fall outside the dates, so its
        // netScore drops to 0.0. The dates bound the answers counted, not the surveys listed.
        mvc.perform(get("/find").param("text", marker).param("dateFrom", LocalDate.now().minusDays(3).toString())
                        .param("dateTo", LocalDate.now().minusDays(1).toString()).param("state", "ACTIVE")
                        .param("property", "text").param("direction", "ASC"))
                .andExpect(jsonPath("$.content[0].netScore").value(0.0));

        // With no sort in the pagination, the rows come back in descending id order.
        var unsorted = filteredExtractor.extractByFilter(new NpsListFilter(marker, null, null, null), new Pagination(null, null, null));
        assertThat(unsorted.totalCount()).isEqualTo(3);
        assertThat(unsorted.contents()).extracting(NpsList::id).isSortedAccordingTo(Comparator.reverseOrder());
    }

    @Test
    void updateChangesSurveyAndKeepsPictureWhenNoneIsSent() throws Exception {
        String id = create(unique("Update"), "ACTIVE", new MockMultipartFile("image", "a.png", "image/png", PNG));

        // Sent as a multipart PUT so a file part can go with the fields. The empty file here must
        // leave the stored picture unchanged.
        mvc.perform(multipart(HttpMethod.PUT, "/update")
                        .file(new MockMultipartFile("image", "", "application/octet-stream", new byte[0]))
                        .param("id", id).param("text", "Changed").param("state", "PAUSED").param("category", "cash"))
                .andExpect(status().isOk());

        assertThat(jdbc.queryForMap("SELECT text, state, category, image FROM nps WHERE id = ?::uuid", id))
                .containsEntry("text", "Changed").containsEntry("state", "PAUSED").containsEntry("category", "cash")
                .containsEntry("image", "data:image/png;base64,iVBORw==");
        // Empty text is refused even on update, and a random id is reported as npsNotFoundError
        // rather than as a field error.
        mvc.perform(multipart(HttpMethod.PUT, "/update").param("id", id).param("text", "").param("state", "PAUSED"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("inputDataNotValid"));
        mvc.perform(multipart(HttpMethod.PUT, "/update").param("id", UUID.randomUUID().toString())
                        .param("text", "x").param("state", "PAUSED"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("npsNotFoundError"));
    }

    @Test
    void updateStateSwitchesAndRejectsUnknownStateOrId() throws Exception {
        String id = create(unique("State"), "ACTIVE", null);

        updateState(id, "PAUSED").andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT state FROM nps WHERE id = ?::uuid", String.class, id)).isEqualTo("PAUSED");
        updateState(id, "ACTIVE").andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT state FROM nps WHERE id = ?::uuid", String.class, id)).isEqualTo("ACTIVE");

        // An unknown state is refused as input error before the id is looked up. A random id with
        // a valid state gives npsNotFoundError.
        updateState(id, "CLOSED").andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("inputDataNotValid"));
        updateState(UUID.randomUUID().toString(), "PAUSED")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("npsNotFoundError"));
    }

    @Test
    void archiveWritesZipAndDeletesOnlyPausedSurvey() throws Exception {
        String paused = create(unique("Archive"), "PAUSED", null);
        String active = create(unique("Archive active"), "ACTIVE", null);
        // Both surveys get an answer, so the refused archive can be shown to keep its answers and
        // the accepted one to drop them.
        answer(paused, 9, "{\"shopCode\":\"1\",\"phoneNumber\":\"+7 900\"}").andExpect(status().isOk());
        answer(active, 3, null).andExpect(status().isOk());

        // Only a PAUSED survey can be archived; the ACTIVE one is refused with archiveNpsError and
        // its answer stays.
        mvc.perform(post("/archive/" + active))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("archiveNpsError"));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM answer WHERE nps_id = ?::uuid", Long.class, active)).isOne();

        mvc.perform(post("/archive/" + paused)).andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM nps WHERE id = ?::uuid", Long.class, paused)).isZero();
        assertThat(jdbc.queryForObject("SELECT count(*) FROM answer WHERE nps_id = ?::uuid", Long.class, paused)).isZero();
        Path zip;
        // The zip is looked up by its name ending with the survey id inside the test archive
        // directory.
        try (Stream<Path> files = Files.list(Paths.get("target/test-archive"))) {
            zip = files.filter(f -> f.toString().endsWith(paused + ".zip")).findFirst().orElseThrow();
        }
        try (ZipFile zipFile = new ZipFile(zip.toFile())) {
            // There are exactly three entries: "meta_data", the survey CSV ending in "<id>.csv"
            // and the answers CSV ending in "<id>_answers.csv". The "<id>.csv" match cannot hit
            // the answers file, because that file ends in "_answers.csv".
            assertThat(zipFile.stream().map(ZipEntry::getName).toList())
                    .hasSize(3).contains("meta_data").anyMatch(n -> n.endsWith(paused + ".csv"))
                    .anyMatch(n -> n.endsWith(paused + "_answers.csv"));
            ZipEntry survey = zipFile.stream().filter(e -> e.getName().endsWith(paused + ".csv")).findFirst().orElseThrow();
            assertThat(new String(zipFile.getInputStream(survey).readAllBytes()))
                    .startsWith("id,text,state,category\n").endsWith(",PAUSED,shop\n");
            ZipEntry answers = zipFile.stream().filter(e -> e.getName().endsWith("_answers.csv")).findFirst().orElseThrow();
            // The answer row holds the survey id, rating 9 and shop code 1 in that order, and the
            // phone number from the request body.
            assertThat(new String(zipFile.getInputStream(answers).readAllBytes()))
                    .contains("," + paused + ",9,1,").contains("+7 900");
        }
    }

    @Test
    void answerIsStoredInItsMonthPartitionAndRejectsBadRatingOrSurvey() throws Exception {
        String id = create(unique("Answer"), "ACTIVE", null);

        answer(id, 7, "{\"shopCode\":\"42\",\"cashCode\":\"3\",\"cardNumber\":\"1234\",\"phoneNumber\":\"+7\"}")
                .andExpect(status().isOk());
        // Rating 0 is accepted and sent without a body, so its shop code and params are stored as
        // null.
        answer(id, 0, null).andExpect(status().isOk());

        // tableoid::regclass names the partition that physically holds each row. coalesce turns
        // nulls into "-", so a whole row can be compared as one string.
        List<String> rows = jdbc.queryForList("SELECT tableoid::regclass || '|' || rating || '|' || coalesce(shopcode, '-')"
                + " || '|' || coalesce(params::text, '-') FROM answer WHERE nps_id = ?::uuid ORDER BY rating", String.class, id);
        // Takes the year-month part of today's ISO date and swaps "-" for "_", giving the
        // partition name form answer_YYYY_MM.
        String partition = "answer_" + LocalDate.now().toString().substring(0, 7).replace('-', '_');
        // shopCode goes into its own column, and the other till fields go into params with
        // snake_case keys. The params text is the database's own rendering, so its spacing and key
        // order come from the database, not from the request.
        assertThat(rows).containsExactly(partition + "|0|-|-",
                partition + "|7|42|{\"cash_code\": \"3\", \"card_number\": \"1234\", \"phone_number\": \"+7\"}");

        answer(id, 11, null).andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("inputDataNotValid"));
        // An unknown survey id is refused at save time with saveError, not npsNotFoundError.
        answer(UUID.randomUUID().toString(), 5, null)
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("saveError"));
        // The two refused calls added no rows, so the count still equals the two rows read above.
        assertThat(rows).hasSize(jdbc.queryForObject("SELECT count(*) FROM answer WHERE nps_id = ?::uuid", Integer.class, id));
    }

    @Test
    void statisticsGiveTotalsSharesAndRowsPerShopAndDay() throws Exception {
        String id = create(unique("Stats"), "ACTIVE", null);
        LocalDate today = LocalDate.now();
        for (int rating : new int[]{10, 9, 7, 2}) {
            answer(id, rating, "{\"shopCode\":\"A\"}").andExpect(status().isOk());
        }
        answer(id, 6, "{\"shopCode\":\"B\"}").andExpect(status().isOk());
        answer(id, 10, null).andExpect(status().isOk());
        // Answers are partitioned by month, and five days ago may fall in a month without a
        // partition. It is therefore created before the direct insert.
        jdbc.execute("SELECT create_partition_if_not_exists(now() - interval '5 days')");
        jdbc.update("INSERT INTO answer (nps_id, rating, shopcode, create_date) VALUES (?::uuid, 8, 'A', now() - interval '5 days')", id);

        // Only today's answers that have a shop code count here: 10, 9, 7, 2 and 6, so 5 answers.
        // Critics are 2 and 6, the neutral is 7, and the promoters are 10 and 9. The average is 34
        // / 5 = 6.8 and the net score is (2 − 2) / 5 = 0. The answer without a shop and the older
        // answer are left out.
        mvc.perform(get("/general-shop-statistics").param("npsId", id)
                        .param("dateFrom", today.toString()).param("dateTo", today.toString()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.totalAnswers").value(5))
                .andExpect(jsonPath("$.critics").value(2))
                .andExpect(jsonPath("$.criticsShare").value(0.4))
                .andExpect(jsonPath("$.neutrals").value(1))
                .andExpect(jsonPath("$.neutralsShare").value(0.2))
                .andExpect(jsonPath("$.promoters").value(2))
                .andExpect(jsonPath("$.promotersShare").value(0.4))
                .andExpect(jsonPath("$.avgRating").value(6.8))
                .andExpect(jsonPath("$.netScore").value(0.0))
                .andExpect(jsonPath("$.storeFrames.length()").value(2))
                .andExpect(jsonPath("$.storeFrames[?(@.shopCode == 'A')].answersCount").value(4))
                .andExpect(jsonPath("$.storeFrames[?(@.shopCode == 'B')].avgRating").value(6.0));

        // For shop A over six days there are 5 answers: 10, 9, 7 and 2 today, and 8 five days ago.
        // Net score is (2 − 1) / 5 = 0.2. Days come ascending, and today's average is 28 / 4 =
        // 7.0.
        mvc.perform(get("/daily-shop-statistics").param("npsId", id).param("shopCode", "A")
                        .param("dateFrom", today.minusDays(5).toString()).param("dateTo", today.toString()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.totalAnswers").value(5))
                .andExpect(jsonPath("$.netScore").value(0.2))
                .andExpect(jsonPath("$.dateFrames.length()").value(2))
                .andExpect(jsonPath("$.dateFrames[0].date").value(today.minusDays(5).toString()))
                .andExpect(jsonPath("$.dateFrames[0].answersCount").value(1))
                .andExpect(jsonPath("$.dateFrames[1].date").value(today.toString()))
                .andExpect(jsonPath("$.dateFrames[1].avgRating").value(7.0));
    }

    @Test
    void statisticsRejectInvertedRangeAndClipLongOne() throws Exception {
        String id = create(unique("Range"), "ACTIVE", null);
        answer(id, 10, "{\"shopCode\":\"A\"}").andExpect(status().isOk());
        LocalDate today = LocalDate.now();

        // A range whose start is after its end is refused with notValidDateError.
        mvc.perform(get("/general-shop-statistics").param("npsId", id)
                        .param("dateFrom", today.toString()).param("dateTo", today.minusDays(1).toString()))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("notValidDateError"));
        // A four-month range is answered with 200 but counts none of today's answers, while a
        // three-month range counts today's answer.
        mvc.perform(get("/daily-shop-statistics").param("npsId", id).param("shopCode", "A")
                        .param("dateFrom", today.minusMonths(4).toString()).param("dateTo", today.toString()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.totalAnswers").value(0));
        mvc.perform(get("/general-shop-statistics").param("npsId", id)
                        .param("dateFrom", today.minusMonths(3).toString()).param("dateTo", today.toString()))
                .andExpect(jsonPath("$.totalAnswers").value(1));
    }

    private static String unique(String prefix) {
        return prefix + " " + UUID.randomUUID();
    }

    /**
     * A null image sends no file part at all, and every survey is created with category "shop".
     */
    private ResultActions add(String text, String state, MockMultipartFile image) throws Exception {
        var request = multipart("/add");
        if (image != null) {
            request.file(image);
        }
        return mvc.perform(request.param("text", text).param("state", state).param("category", "shop"));
    }

    private String create(String text, String state, MockMultipartFile image) throws Exception {
        add(text, state, image).andExpect(status().isOk());
        // The id is read back by text, and queryForObject needs exactly one row, so the text must
        // be unique.
        return jdbc.queryForObject("SELECT id::text FROM nps WHERE text = ?", String.class, text);
    }

    /**
     * The rating travels in the path. A null body sends no content type and no body.
     */
    private ResultActions answer(String npsId, int rating, String body) throws Exception {
        var request = post("/answer/" + npsId + "/" + rating);
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mvc.perform(request);
    }

    private ResultActions updateState(String id, String state) throws Exception {
        return mvc.perform(put("/update-state").contentType(MediaType.APPLICATION_JSON)
                .content("{\"npsId\":\"%s\",\"state\":\"%s\"}".formatted(id, state)));
    }

    /**
     * Counts over the whole table, matching how the endpoint's state counts ignore the search
     * filter.
     */
    private int count(String state) {
        return jdbc.queryForObject("SELECT count(*) FROM nps WHERE state = ?", Integer.class, state);
    }
}
