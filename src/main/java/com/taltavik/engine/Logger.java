/*
 * Static console logger filtered by a bit mask: logMessage tests the type's bit against logMask,
 * picks a prefix for it and prints to System.out. logObject and logException are wrappers that
 * choose the type and format the text. The program must set logMask to enable any output.
 */
package com.taltavik.engine;

/**
 * Log types are single bits. A message prints only when its bit is set in logMask, e.g.
 * LOG_INFO|LOG_ERROR = 0x0005. With the default logMask of 0 nothing prints.
 */
public final class Logger {

    public static final short LOG_INFO = 0x0001;
    public static final short LOG_WARNING = 0x0002;
    public static final short LOG_ERROR = 0x0004;
    public static final short LOG_GAME = 0x0008;
    public static final short LOG_USER_B = 0x0010;
    public static final short LOG_USER_C = 0x0020;
    public static final short LOG_USER_D = 0x0040;
    public static final short LOG_AD_MANAGER = 0x0080;

    /**
     * OR the wanted types together; for example, LOG_ERROR|LOG_AD_MANAGER gives 0x0084 and prints
     * errors and ad messages.
     */
    public static short logMask;

    public static void logMessage(final String msg, short type) {
        // With logMask 0x0005, a LOG_ERROR call tests 0x0005 & 0x0004 = 0x0004, so it prints;
        // LOG_GAME gives 0 and is dropped.
        if((logMask & type) != 0)
        {
            String s = null;
            // type should be exactly one flag. A combined value passes the mask test but matches
            // no case, so the prefix prints as "null".
            switch (type) {
                case LOG_USER_B: {
                    s = "[USER_B] ";
                }
                break;
                case LOG_USER_C: {
                    s = "[USER_C] ";
                }
                break;
                case LOG_USER_D: {
                    s = "[USER_D] ";
                }
                break;
                case LOG_INFO: {
                    s = "[INFO] ";
                }
                break;
                case LOG_ERROR: {
                    s = "[ERROR] ";
                }
                break;
                case LOG_GAME: {
                    s = "[GAME] ";
                }
                break;
                case LOG_WARNING: {
                    s = "[WARNING] ";
                }
                break;
                case LOG_AD_MANAGER: {
                    s = "[AD_MANAGER] ";
                }
                break;
            }
            // The prefix is joined in front of the message, for example "[ERROR] " followed by the
            // text.
            System.out.println(s + msg);
        }
    }

    /**
     * Uses LOG_GAME, so it is silent unless that bit is set. String.valueOf turns null into
     * "null".
     */
    public static void logObject(final Object msg) {
        logMessage(String.valueOf(msg),LOG_GAME);
    }

    public static void logException(String tag,Exception ex) {
        // Each framing line is a separate LOG_ERROR message, so all of them vanish when LOG_ERROR
        // is off while the stack trace still appears.
        logMessage("=========================Exception==============================", LOG_ERROR);
        logMessage("TAG:\t" + tag, LOG_ERROR);
        logMessage("EXCEPTION:\t" + ex, LOG_ERROR);
        logMessage("STACK_TRACE:\t", LOG_ERROR);
        // This goes to System.err and ignores logMask, unlike the lines around it.
        ex.printStackTrace();

        logMessage("====================================================================", LOG_ERROR);
    }
}
