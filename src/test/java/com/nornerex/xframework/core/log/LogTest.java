/*
 * Checks what a Log from LogFactory writes by redirecting the standard streams and comparing the
 * text with expected entries. The capture helper swaps System.err around one logging call, and
 * entry builds the exact line expected for a level and message. Tests cover plain strings,
 * collections, exceptions, single-argument and array placeholder filling at all four levels, plus
 * the output of Log.main.
 */
package com.nornerex.xframework.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;

public class LogTest {
    /**
     * The order must match the method-reference lists in the loop tests, since index i pairs a
     * level name with its method.
     */
    private static final String[] LEVELS = {"DEBUG", "INFO", "WARN", "ERROR"};
    private final Log log = LogFactory.getLog(LogTest.class);

    /** slf4j-simple looks up System.err on each write, so swapping it captures the entries. */
    private static String capture(Runnable action) {
        // The original stream is restored in finally, so a failing action cannot leave later tests
        // writing into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    private static String entry(String level, String message) {
        // For example, info("hello") on thread main is expected as "[main] INFO
        // com.nornerex.xframework.core.log.LogTest - hello" plus a line separator.
        return "[" + Thread.currentThread().getName() + "] " + level + " " + LogTest.class.getName() + " - "
                + message + System.lineSeparator();
    }

    @Test
    public void getLogGivesNewLogUnderTheClassName() {
        // Each call is expected to return a distinct instance.
        assertNotSame(LogFactory.getLog(LogTest.class), LogFactory.getLog(LogTest.class));
        assertEquals(entry("INFO", "hello"), capture(() -> log.info("hello")));
    }

    @Test
    public void messageObjectsBecomeText() {
        // With no argument the placeholder stays literal.
        assertEquals(entry("DEBUG", "as it is {}"), capture(() -> log.debug("as it is {}")));
        // Collections and maps are expected as JSON text.
        assertEquals(entry("INFO", "[1,\"two\"]"), capture(() -> log.info(Arrays.asList(1, "two"))));
        assertEquals(entry("WARN", "{\"k\":1}"), capture(() -> log.warn(Collections.singletonMap("k", 1))));
        String out = capture(() -> log.error("failed", new RuntimeException("cause")));
        // startsWith is used because stack-trace lines follow the entry.
        assertTrue(out.startsWith(entry("ERROR", "failed") + "java.lang.RuntimeException: cause"));
    }

    @Test
    public void exceptionAsMessageLogsItsTextAndStackTrace() {
        String out = capture(() -> log.warn(new IllegalStateException("boom")));
        assertTrue(out.startsWith(entry("WARN", "boom") + "java.lang.IllegalStateException: boom"));
        // An explicitly passed throwable supplies the stack trace instead of the message
        // exception.
        out = capture(() -> log.error(new IllegalStateException("boom"), new RuntimeException("given")));
        assertTrue(out.startsWith(entry("ERROR", "boom") + "java.lang.RuntimeException: given"));
        assertFalse(out.contains("IllegalStateException"));
    }

    @Test
    public void oneArgumentFillsEveryPlaceholderAtEveryLevel() {
        List<BiConsumer<String, String>> levels = Arrays.asList(log::debug, log::info, log::warn, log::error);
        for (int i = 0; i < LEVELS.length; i++) {
            BiConsumer<String, String> level = levels.get(i);
            // The argument text must be inserted literally, so "a{}b{}" with "$1\" gives
            // "a$1\b$1\".
            assertEquals(entry(LEVELS[i], "a$1\\b$1\\"), capture(() -> level.accept("a{}b{}", "$1\\")));
            // A null argument fills the placeholder with empty text.
            assertEquals(entry(LEVELS[i], "a b"), capture(() -> level.accept("a {}b", null)));
            assertEquals(entry(LEVELS[i], "no placeholder"), capture(() -> level.accept("no placeholder", "x")));
            assertEquals(entry(LEVELS[i], "null"), capture(() -> level.accept(null, "x")));
        }
    }

    @Test
    public void arrayFillsPlaceholdersLeftToRightAtEveryLevel() {
        List<BiConsumer<String, String[]>> levels = Arrays.asList(log::debug, log::info, log::warn, log::error);
        for (int i = 0; i < LEVELS.length; i++) {
            BiConsumer<String, String[]> level = levels.get(i);
            // A null element gives empty text, and a placeholder left over once the array runs out
            // stays "{}".
            assertEquals(entry(LEVELS[i], "$1\\ and  and {}"),
                    capture(() -> level.accept("{} and {} and {}", new String[] {"$1\\", null})));
            // Surplus array elements are ignored.
            assertEquals(entry(LEVELS[i], "a"), capture(() -> level.accept("{}", new String[] {"a", "b"})));
            assertEquals(entry(LEVELS[i], "as it is {}"), capture(() -> level.accept("as it is {}", null)));
        }
    }

    @Test
    public void mainPrints123() throws Throwable {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped the same way capture swaps System.err, and restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            Log.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals("123" + System.lineSeparator(), out.toString());
    }
}
