/*
 * Holds the application passed at construction so the uncaught-exception callback can reach its
 * package-private handleCrash method.
 */
package com.briretor.me.application;

/**
 * Hands every uncaught exception to BriretorApplication.handleCrash.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    final BriretorApplication app;

    CrashHandler(BriretorApplication app) {
        this.app = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        app.handleCrash(thread, throwable);
    }
}
