/*
 * Tests JDBCDataAccessProvider against real files in a JUnit temporary folder. Opening a path that
 * does not exist yet creates the database file, while a path inside a missing folder makes
 * getDataAccessContext throw DataAccessException.
 */
package be.dradenia.flash.database_access.jdbc;

import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JDBCDataAccessProviderTest {
    @TempDir
    Path folder;

    @Test
    void opensAndClosesAContextOnANewFile() throws DataAccessException {
        Path file = folder.resolve("vragen.db");

        DataAccessContext context = new JDBCDataAccessProvider(file.toString()).getDataAccessContext();
        context.close();

        // The file exists only after the open and close succeed, so this shows the SQLite
        // connection created it.
        assertTrue(Files.isRegularFile(file));
    }

    @Test
    void aFileInAMissingFolderCannotBeOpened() {
        JDBCDataAccessProvider provider = new JDBCDataAccessProvider(folder.resolve("ontbreekt/vragen.db").toString());

        assertThrows(DataAccessException.class, provider::getDataAccessContext);
    }
}
