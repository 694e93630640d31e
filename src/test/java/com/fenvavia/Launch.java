package com.fenvavia;

import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** Starts the launcher as a user does, in a new JVM with its own game directory, and types the lines. */
final class Launch {
    private Launch() {}

    static String run(Path gameDir, String... lines) throws Exception {
        // Stderr is merged, so log lines land in the returned text. gameDir is the working
        // directory, so runs sharing it share saved settings.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        // Closing the stream gives the launcher end of input after the last line.
        try (Writer in = new java.io.OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }
}
