package com.syrotro.community;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * Not a test: the README's run command. Starts the server stand-in, boots the real Application
 * and launcher, and carries out the steps of -Dsteps="tap:ID;type:ID=TEXT;back;wait:MS" (or of
 * the file -Dsteps.file=F, one a line), printing each screen and saving target/run/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "");
        String file = System.getProperty("steps.file");
        if (file != null) {
            // A steps file replaces -Dsteps entirely; each of its lines becomes one step.
            steps = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)
                    .replace('\n', ';');
        }
        AppDriver driver = new AppDriver(new File("target/run"));
        driver.start();
        driver.report("start");
        for (String step : steps.split(";")) {
            // Blank entries from an empty property, a trailing newline or ";;" are skipped. An
            // empty string still splits into one "" entry.
            if (!step.trim().isEmpty()) {
                driver.step(step);
                driver.report(step.trim());
            }
        }
    }
}
