package net.vallavan.cclive_bpview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import standin.StandInClient;

/**
 * Starts the mod once for a test class, as the game does, in an empty config folder under the
 * tests' working directory, and feeds it the stand-in client's input lines.
 */
abstract class GameTest {
    static final Path CONFIG_DIR = Path.of("config", "cclive_bpview");
    static final Path BLUEPRINTS = CONFIG_DIR.resolve("blueprints.json");
    static final Path PROGRESS = CONFIG_DIR.resolve("progress.json");
    static final Path FOUND = Path.of("config", "found_blueprints.json");

    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static StandInClient game;

    /**
     * ownBlueprints, when not null, is the player's own blueprints.json before the start, and
     * savedFiles the text of both found_blueprints.json and progress.json.
     */
    static void start(String ownBlueprints, String savedFiles) throws IOException, ReflectiveOperationException {
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(CONFIG_DIR);
        if (ownBlueprints != null) {
            Files.writeString(BLUEPRINTS, ownBlueprints);
        }
        if (savedFiles != null) {
            Files.writeString(FOUND, savedFiles);
            Files.writeString(PROGRESS, savedFiles);
        }
        game = new StandInClient("Tester", new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
    }

    /** Runs the input lines and returns what the game printed for them. */
    static String run(String... lines) {
        OUTPUT.reset();
        for (String line : lines) {
            game.run(line);
        }
        return OUTPUT.toString(StandardCharsets.UTF_8);
    }

    /** A file's text, empty while it doesn't exist. */
    static String read(Path file) throws IOException {
        return Files.exists(file) ? Files.readString(file) : "";
    }
}
