// Stand-in for mobile-ffmpeg (no registry serves it): runs Debian's ffmpeg binary with the same arguments.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong ids = new AtomicLong(3000);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();

    public static int execute(String[] arguments) {
        return run(ids.incrementAndGet(), arguments);
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = ids.incrementAndGet();
        new Thread(() -> {
            int rc = run(id, arguments);
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, rc));
        }).start();
        return id;
    }

    public static long executeAsync(String command, ExecuteCallback callback) {
        return executeAsync(parseArguments(command), callback);
    }

    public static void cancel() {
        for (Long id : running.keySet()) cancel(id);
    }

    public static void cancel(long executionId) {
        cancelled.add(executionId);
        Process p = running.get(executionId);
        if (p != null) p.destroy();
    }

    // splits like a shell: spaces separate, single or double quotes group
    public static String[] parseArguments(String command) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean any = false;
        char quote = 0;
        for (char ch : command.toCharArray()) {
            if (quote != 0) {
                if (ch == quote) quote = 0; else cur.append(ch);
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
                any = true;
            } else if (ch == ' ') {
                if (any) out.add(cur.toString());
                cur.setLength(0);
                any = false;
            } else {
                cur.append(ch);
                any = true;
            }
        }
        if (any) out.add(cur.toString());
        return out.toArray(new String[0]);
    }

    private static int run(long id, String[] arguments) {
        // Mobile-ffmpeg runs FFmpeg inside the app process, but this stub starts an external
        // ffmpeg process. It also puts -y, -nostdin and -loglevel error ahead of the caller's
        // arguments, so existing outputs are overwritten without a prompt and only errors are
        // printed.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(arguments));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            running.put(id, p);
            if (cancelled.contains(id)) p.destroy();
            int rc = p.waitFor();
            return cancelled.contains(id) ? Config.RETURN_CODE_CANCEL : rc;
        } catch (Exception e) {
            return cancelled.contains(id) ? Config.RETURN_CODE_CANCEL : 1;
        } finally {
            running.remove(id);
            cancelled.remove(id);
        }
    }
}
