/*
 * Builds the RestClient used to reach the cashserver service. Its base URL is joined from host,
 * port and context-path properties, each with a default.
 */
package su.obvaza.nps.application.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestClient;

@Configuration
public class WebConfig {

    @Value("${cashserver.host:localhost}")
    private String cashserverHost;

    @Value("${cashserver.port:38051}")
    private String cashserverPort;

    @Value("${cashserver.context-path:/CSrest}")
    private String cashserverContextPath;

    @Bean
    public RestClient cashserverRestClient() {
        // The three values are joined as plain strings with a fixed http scheme. The context path
        // must therefore start with a slash; without one, "CSrest" would run straight into the
        // port.
        return RestClient.builder()
                .baseUrl("http://" + cashserverHost + ":" + cashserverPort + cashserverContextPath)
                .build();
    }
}
