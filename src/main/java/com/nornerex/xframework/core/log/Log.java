/*
 * Wraps an SLF4J logger bound to one class and turns arbitrary objects into log text before
 * handing them on. Each level has three kinds of entry point: an object with an optional
 * throwable, a string with one argument, and a string with an argument array. The string forms
 * fill "{}" placeholders themselves, then fall through to the object form, which runs getMessage
 * and getThrowable and passes both results to SLF4J. Instances come from LogFactory.getLog, since
 * the constructor is package-private.
 */
package com.nornerex.xframework.core.log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.logging.Level;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log {
    public static final String LOG_LEVEL_KEY = "log.level";
    public static final String OUT_LOG_CLASS_REGEX_KEY = "out.log.class.regex";
    private Logger logger;
    /**
     * Regex for a literal "{}"; the braces are escaped because Java regex reads them as quantifier
     * syntax.
     */
    private static final String PLACE_HODER_STR = "\\{\\}";

    Log(Class<?> clz) {
        this.logger = LoggerFactory.getLogger(clz);
    }

    @Deprecated
    public void setLevel(Level level) {
    }

    private Logger getCurrentLog() {
        return this.logger;
    }

    /**
     * Exceptions log their own message text, which may be null. Collections become a JSON array
     * and strings pass unchanged. Any other object goes through fastjson's
     * JSONObject.toJSONString.
     */
    private String getMessage(Object message) {
        String tempMessage;
        if (message instanceof Exception) {
            tempMessage = ((Exception) message).getMessage();
        } else if (message instanceof Collection) {
            tempMessage = JSONArray.toJSONString(message);
        } else if (message instanceof String) {
            tempMessage = message.toString();
        } else {
            tempMessage = JSONObject.toJSONString(message);
        }
        return tempMessage;
    }

    /**
     * An explicit throwable wins. Only when none is given does an Exception passed as the message
     * supply the trace, so error(ex) logs both ex's message and its stack trace.
     */
    private Throwable getThrowable(Object message, Throwable e) {
        Throwable tempException = e;
        if (message instanceof Exception && tempException == null) {
            tempException = (Exception) message;
        }
        return tempException;
    }

    public void debug(Object message, Throwable e) {
        getCurrentLog().debug(getMessage(message), getThrowable(message, e));
    }

    public void debug(Object message) {
        debug(message, null);
    }

    /**
     * Every "{}" gets the same argument, so "a={} b={}" with "7" gives "a=7 b=7". A null argument
     * becomes the empty string.
     */
    public void debug(String message, String arg) {
        String msg = messageReplaceAllPlaceHoder(message, arg != null ? arg.toString() : "");
        debug(msg);
    }

    /**
     * quoteReplacement keeps any "$" or "\" in the argument literal rather than letting them be
     * read as group references. The early return skips regex work when no placeholder is present.
     */
    private String messageReplaceAllPlaceHoder(String message, String arg) {
        if (message == null) {
            return null;
        }
        if (message.trim().indexOf("{}") < 0) {
            return message;
        }
        return message.replaceAll(PLACE_HODER_STR, Matcher.quoteReplacement(arg != null ? arg.toString() : ""));
    }

    /**
     * Replaces only the leftmost "{}", so repeated calls fill placeholders in order.
     */
    private String messageReplaceFirstPlaceHoder(String message, String arg) {
        if (message == null) {
            return null;
        }
        if (message.trim().indexOf("{}") < 0) {
            return message;
        }
        return message.replaceFirst(PLACE_HODER_STR, Matcher.quoteReplacement(arg != null ? arg.toString() : ""));
    }

    /**
     * Arguments fill placeholders left to right, so "{} of {}" with ["3","5"] becomes "3 of 5".
     * Extra arguments change nothing once no "{}" remains, and surplus placeholders stay as a
     * literal "{}". A null array logs the message untouched.
     */
    public void debug(String message, String[] args) {
        if (args == null) {
            debug(message);
        } else {
            String msg = message;
            for (String arg : args) {
                msg = messageReplaceFirstPlaceHoder(msg, arg);
            }
            debug(msg);
        }
    }

    public void info(Object message, Throwable e) {
        getCurrentLog().info(getMessage(message), getThrowable(message, e));
    }

    public void info(Object message) {
        info(message, null);
    }

    public void info(String message, String arg) {
        String msg = messageReplaceAllPlaceHoder(message, arg != null ? arg.toString() : "");
        info(msg);
    }

    public void info(String message, String[] args) {
        if (args == null) {
            info(message);
        } else {
            String msg = message;
            for (String arg : args) {
                msg = messageReplaceFirstPlaceHoder(msg, arg);
            }
            info(msg);
        }
    }

    public void warn(Object message) {
        warn(message, null);
    }

    public void warn(Object message, Throwable e) {
        getCurrentLog().warn(getMessage(message), getThrowable(message, e));
    }

    public void warn(String message, String arg) {
        String msg = messageReplaceAllPlaceHoder(message, arg != null ? arg.toString() : "");
        warn(msg);
    }

    public void warn(String message, String[] args) {
        if (args == null) {
            warn(message);
        } else {
            String msg = message;
            for (String arg : args) {
                msg = messageReplaceFirstPlaceHoder(msg, arg);
            }
            warn(msg);
        }
    }

    public void error(Object message, Throwable e) {
        getCurrentLog().error(getMessage(message), getThrowable(message, e));
    }

    public void error(Object message) {
        error(message, null);
    }

    /**
     * A null arg still becomes the empty string, because messageReplaceAllPlaceHoder handles it.
     */
    public void error(String message, String arg) {
        String msg = messageReplaceAllPlaceHoder(message, arg);
        error(msg);
    }

    public void error(String message, String[] args) {
        if (args == null) {
            error(message);
        } else {
            String msg = message;
            for (String arg : args) {
                msg = messageReplaceFirstPlaceHoder(msg, arg);
            }
            error(msg);
        }
    }

    /**
     * Prints "123", showing that the pattern strips the placeholder.
     */
    public static void main(String[] args) throws Throwable {
        System.out.println("{}123".replaceAll(PLACE_HODER_STR, ""));
    }
}
