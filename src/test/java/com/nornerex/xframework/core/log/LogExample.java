package com.nornerex.xframework.core.log;

import java.util.Arrays;
import java.util.Collections;

/**
 * One short example: each kind of message once, across the four levels.
 */
public class LogExample {

    public static void main(String[] args) {
        Log log = LogFactory.getLog(LogExample.class);
        log.debug("a plain string");
        log.info(Arrays.asList(1, "two"));
        log.info(Collections.singletonMap("k", 1));
        log.warn(new IllegalStateException("an exception as the message"));
        log.error("{} for every {}", "one");
        log.info("{} then {}, {} left", new String[] {"first", "second"});
    }
}
