/*
 * Hands out a new Log, wrapping that class's SLF4J logger, on every call.
 */
package com.nornerex.xframework.core.log;

/**
 * 日志工厂
 *
 */
public class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> clz) {
        return new Log(clz);
    }
}
