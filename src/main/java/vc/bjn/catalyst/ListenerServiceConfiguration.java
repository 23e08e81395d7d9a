/*
 * Spring configuration that scans vc.bjn.catalyst for components and adds one shared Jackson
 * ObjectMapper, which CiscoMacroLoader receives by autowiring.
 */
package vc.bjn.catalyst;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Creates and connects the Listener Service's components. Settings come from system properties.
 */
@Configuration
@ComponentScan("vc.bjn.catalyst")
public class ListenerServiceConfiguration {

    @Bean
    public ObjectMapper objectMapper() {
        return new ObjectMapper();
    }
}
