package com.belredor.hdactress.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * CustomExceptionHandler is called on an uncaught exception. It writes a file
 * named htactress.txt containing the stack trace of the crash, then passes the
 * exception on to the previous default handler.
 */

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;
    private String localPath;
    private String url;

    /**
     * The handler installed at construction time is captured here. Create this before installing
     * it as the default, or it would chain to itself.
     */
    public CustomExceptionHandler(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String errorReport = result.toString();
        printWriter.close();

        // A null localPath skips the file, but the crash is still forwarded below.
        if (localPath != null) {
            writeToFile(errorReport, "htactress.txt");
        }


        // Forwarding keeps the platform's normal crash behaviour after the report is written.
        defaultUEH.uncaughtException(t, e);
    }


    private void writeToFile(String currentStacktrace, String filename) {
        try {
            // FileWriter without append, so each crash replaces the previous report.
            BufferedWriter bos = new BufferedWriter(new FileWriter(localPath + "/" + filename));
            bos.write(currentStacktrace);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
