package com.alvonix.calendar.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command and collects what it printed.
 */
public class ShellUtil {

    private ShellUtil() {
    }

    /** The exit value of a command (-1 when it could not run) and its output. */
    public static class ShellResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        ShellResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /** Runs the command in sh, or in su when asRoot. */
    public static ShellResult exec(String command, boolean asRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\nexit\n");
            os.flush();
            final BufferedReader errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            FutureTask<String> err = new FutureTask<>(() -> read(errReader));
            new Thread(err).start();
            String out = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
            int result = process.waitFor();
            return new ShellResult(result, out, err.get());
        } catch (IOException | ExecutionException e) {
            return new ShellResult(-1, null, e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ShellResult(-1, null, e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(BufferedReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }
}
