/*
 * Starts the JavaFX application. It picks the locale named by the FlashLocale user preference,
 * loads the i18n bundle for it into a static field, then loads StartWindow.fxml with that bundle
 * and a StartWindowCompanion as its controller, and shows the resulting scene.
 */
package be.dradenia.flash;

import be.dradenia.admin.StartWindowCompanion;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class Main extends Application {
    /**
     * Set only in start, so it stays null until the application has started; editor classes read
     * it to label their controls.
     */
    public static ResourceBundle resourceBundle;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) throws Exception{
        // Locale for translation
        resourceBundle = ResourceBundle.getBundle("be/dradenia/flash/i18n", new Locale(Preferences.userRoot().get("FlashLocale", "JAVA")));

        FXMLLoader loader = new FXMLLoader(Main.class.getResource("StartWindow.fxml"), resourceBundle);
        StartWindowCompanion startWindowCompanion = new StartWindowCompanion(stage);
        // The controller is set before load, so the loader wires the FXML's fields and handlers to
        // this instance.
        loader.setController(startWindowCompanion);

        stage.setScene(new Scene(loader.<Parent>load()));
        stage.setTitle("Flash");
        stage.getIcons().add(new Image("be/dradenia/logo/Logo.png"));
        stage.show();
    }
}
