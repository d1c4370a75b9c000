/*
 * Runs CsvParser.main on a sample CSV while an in-memory MongoDB server listens locally, then
 * checks the out.txt file it leaves behind: three lines, with the third holding Season, Latitude
 * and Name values.
 */
package mongotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bwaldvogel.mongo.InMemoryMongoServer;
import de.bwaldvogel.mongo.MongoServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;

public class CsvParserTest {
    @Test
    public void storesEachRowAndWritesThemOut() throws Exception {
        MongoServer server = new InMemoryMongoServer();
        server.bind("localhost", 27017);
        try {
            // Passes the CSV as a file URI string rather than a plain path.
            CsvParser.main(new String[] {new File("src/test/resources/ibtracs.csv").toURI().toString()});
        } finally {
            // Shutting down in finally frees the port even if parsing throws.
            server.shutdown();
        }
        List<String> lines = Files.readAllLines(new File("out.txt").toPath());
        assertEquals(3, lines.size());
        String last = lines.get(2);
        assertTrue(last, last.contains("\"Season\" : 2002 ,"));
        assertTrue(last, last.contains("\"Latitude\" : 15.1 ,"));
        assertTrue(last, last.contains("\"Name\" : \"BRAVO\""));
    }
}
