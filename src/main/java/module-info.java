/**
 * Declares a module needing JavaFX controls and FXML, JDBC and preferences, and opens every
 * package to runtime reflection.
 */
open module be.dradenia.flash {
    requires javafx.controls;
    requires javafx.fxml;
    requires java.sql;
    requires java.prefs;
}
