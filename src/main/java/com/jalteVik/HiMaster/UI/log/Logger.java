package com.jalteVik.HiMaster.UI.log;

/**
 * Contains a base set of method used for logging.
 */
public interface Logger {

    /**
     * Send a verbose message to the logging system.
     */
    int v(String message, String data);

    /**
     * Send a verbose message to the logging system along with a {@link Throwable} (stack trace).
     */
    int v(String message, String data, Throwable throwable);

    /**
     * Send a debug message to the logging system.
     */
    int d(String message, String data);

    /**
     * Send a debug message to the logging system along with a {@link Throwable} (stack trace).
     */
    int d(String message, String data, Throwable throwable);

    /**
     * Send an info message to the logging system.
     */
    int i(String message, String data);

    /**
     * Send an info message to the logging system along with a {@link Throwable} (stack trace).
     */
    int i(String message, String data, Throwable throwable);

    /**
     * Send a warning message to the logging system.
     */
    int w(String message, String data);

    /**
     * Send a warning message to the logging system along with a {@link Throwable} (stack trace).
     */
    int w(String message, String data, Throwable throwable);

    /**
     * Send a error message to the logging system.
     */
    int e(String message, String data);

    /**
     * Send a error message to the logging system along with a {@link Throwable} (stack trace).
     */
    int e(String message, String data, Throwable throwable);
}
