package com.android.newsflow.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command and gives back its exit code and output.
 */
public class ShellUtils {

    public static class CommandResult {
        /** The exit code; -1 when the command could not run. */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Runs the command in sh, or in su when isRoot. The output loses its trailing line break.
     */
    public static CommandResult execCmd(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\nexit\n");
            os.flush();
            final BufferedReader errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            FutureTask<String> errorMsg = new FutureTask<>(() -> read(errReader));
            new Thread(errorMsg).start();
            String successMsg = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
            int result = process.waitFor();
            os.close();
            return new CommandResult(result, successMsg, errorMsg.get());
        } catch (Exception e) {
            return new CommandResult(-1, null, e.toString());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(BufferedReader reader) throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
        reader.close();
        return builder.length() == 0 ? null : builder.toString();
    }
}
