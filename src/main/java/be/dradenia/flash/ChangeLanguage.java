/*
 * Builds a modal language-picker window: a label, explanatory text, a choice list of eleven
 * entries and Save/Cancel buttons, laid out in this VBox and placed in its own Stage by the
 * constructor. Every displayed or stored string comes from the constantStrings table, which the
 * static initializer fills once by Base64-decoding data and then applying an XOR, AES or DES step.
 * Several table entries are keys looked up in Main.resourceBundle, while others are shown as they
 * are. Save writes the locale value for the selected list position to the user-root Preferences
 * node and exits the application. Cancel closes only the dialog.
 */
package be.dradenia.flash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChangeLanguage extends VBox {
    /**
     * Decoded text table of 29 entries, filled by initStringConstants; an entry whose decode threw
     * holds null.
     */
    private static String[] constantStrings;
    /**
     * Values to store, indexed by choice-box position; the constructor fills it so that position i
     * holds constantStrings[i + 1].
     */
    private final String[] intToLocale;
    /**
     * Index table used for nearly every array access; entry 1 holds 11, entries 2 to 11 each hold
     * their index minus one, and entries 0 and 12 to 29 hold their own index.
     */
    private static int[] constantInts;
    private final ChoiceBox<String> choiceBox;
    /**
     * Assigned once in the constructor; the Cancel handler reads it when clicked, not when the
     * handler is created.
     */
    private Stage stage;

    /**
     * Blocks the caller until the dialog closes, as Stage.showAndWait does, so it must run on the
     * JavaFX application thread.
     */
    public void showAndWait() {
        this.stage.showAndWait();
    }

    public ChangeLanguage() {
        // Entry 0 of the table is the stylesheet reference applied to this layout.
        this.getStylesheets().add(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[0]]);
        // Length is constantInts[1], which is 11, giving one slot per choice-box item added below.
        final String[] intToLocale = new String[ChangeLanguage.constantInts[1]];
        // Slot 0 gets constantStrings[1]; each following line shifts by one, so slot 9 gets
        // constantStrings[10] and the last line puts constantStrings[11] into slot 10 through
        // constantInts[1].
        intToLocale[ChangeLanguage.constantInts[0]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[2]];
        intToLocale[ChangeLanguage.constantInts[2]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[3]];
        intToLocale[ChangeLanguage.constantInts[3]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[4]];
        intToLocale[ChangeLanguage.constantInts[4]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[5]];
        intToLocale[ChangeLanguage.constantInts[5]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[6]];
        intToLocale[ChangeLanguage.constantInts[6]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[7]];
        intToLocale[ChangeLanguage.constantInts[7]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[8]];
        intToLocale[ChangeLanguage.constantInts[8]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[9]];
        intToLocale[ChangeLanguage.constantInts[9]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[10]];
        intToLocale[ChangeLanguage.constantInts[10]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[11]];
        intToLocale[ChangeLanguage.constantInts[11]] = ChangeLanguage.constantStrings[ChangeLanguage.constantInts[1]];
        this.intToLocale = intToLocale;
        // Table entries 12 and 13 are resource-bundle keys, so the label and the explanatory text
        // follow the current bundle's language.
        final Label label = new Label(Main.resourceBundle.getString(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[12]]));
        final TextFlow textFlow = new TextFlow();
        textFlow.getChildren().add(new Text(Main.resourceBundle.getString(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[13]])));
        this.choiceBox = new ChoiceBox<String>();
        // Entries 14 to 24 are shown as they are, not through the bundle; their order must match
        // intToLocale because saveLanguage uses one index for both arrays.
        this.choiceBox.getItems().addAll(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[14]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[15]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[16]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[17]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[18]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[19]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[20]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[21]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[22]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[23]], ChangeLanguage.constantStrings[ChangeLanguage.constantInts[24]]);
        // Starts on index 0, so pressing Save without changing the choice stores intToLocale[0].
        this.choiceBox.getSelectionModel().selectFirst();
        final HBox hbox = new HBox();
        // Entries 25 and 26 are bundle keys for the Save and Cancel captions.
        final Button saveButton = new Button(Main.resourceBundle.getString(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[25]]));
        final Button cancelButton = new Button(Main.resourceBundle.getString(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[26]]));
        saveButton.setOnAction(this::saveLanguage);
        // Only hides this dialog; nothing is written to Preferences on this path.
        cancelButton.setOnAction(event -> this.stage.close());
        hbox.getChildren().addAll(saveButton, cancelButton);
        this.getChildren().addAll(label, textFlow, this.choiceBox, hbox);
        this.stage = new Stage();
        this.stage.setTitle(Main.resourceBundle.getString(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[27]]));
        // Modality must be set before the stage is first shown, so it belongs here in the
        // constructor; APPLICATION_MODAL blocks input to the application's other windows while
        // this one is open.
        this.stage.initModality(Modality.APPLICATION_MODAL);
        // Makes this VBox the scene root, so the layout built above is what the stage displays.
        this.stage.setScene(new Scene(this));
    }

    private void saveLanguage(final ActionEvent actionEvent) {
        // Key is table entry 28; the value is the intToLocale slot matching the selected index in
        // the choice box.
        Preferences.userRoot().put(ChangeLanguage.constantStrings[ChangeLanguage.constantInts[28]], this.intToLocale[this.choiceBox.getSelectionModel().getSelectedIndex()]);
        // Exits the whole JavaFX application rather than only closing the dialog.
        Platform.exit();
    }

    static {
        // Integers must be set first: initStringConstants indexes through constantInts, and the
        // decode helpers read constantInts[0], [3] and [9].
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        constantInts = new int[30];
        ChangeLanguage.constantInts[0] = 0;
        ChangeLanguage.constantInts[1] = 11;
        ChangeLanguage.constantInts[2] = 1;
        ChangeLanguage.constantInts[3] = 2;
        ChangeLanguage.constantInts[4] = 3;
        ChangeLanguage.constantInts[5] = 4;
        ChangeLanguage.constantInts[6] = 5;
        ChangeLanguage.constantInts[7] = 6;
        ChangeLanguage.constantInts[8] = 7;
        ChangeLanguage.constantInts[9] = 8;
        ChangeLanguage.constantInts[10] = 9;
        ChangeLanguage.constantInts[11] = 10;
        ChangeLanguage.constantInts[12] = 12;
        ChangeLanguage.constantInts[13] = 13;
        ChangeLanguage.constantInts[14] = 14;
        ChangeLanguage.constantInts[15] = 15;
        ChangeLanguage.constantInts[16] = 16;
        ChangeLanguage.constantInts[17] = 17;
        ChangeLanguage.constantInts[18] = 18;
        ChangeLanguage.constantInts[19] = 19;
        ChangeLanguage.constantInts[20] = 20;
        ChangeLanguage.constantInts[21] = 21;
        ChangeLanguage.constantInts[22] = 22;
        ChangeLanguage.constantInts[23] = 23;
        ChangeLanguage.constantInts[24] = 24;
        ChangeLanguage.constantInts[25] = 25;
        ChangeLanguage.constantInts[26] = 26;
        ChangeLanguage.constantInts[27] = 27;
        ChangeLanguage.constantInts[28] = 28;
        ChangeLanguage.constantInts[29] = 29;
    }

    private static void initStringConstants() {
        // Size constantInts[29] is 29, covering indices 0 to 28, each assigned once below.
        constantStrings = new String[ChangeLanguage.constantInts[29]];
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[0]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[2]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[3]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[4]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[5]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[6]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[7]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[8]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[9]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[10]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[11]] = decryptDesString("", "");
        // Slot 11 is reached through constantInts[1], which holds 11.
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[1]] = decodeXorString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[12]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[13]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[14]] = decodeXorString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[15]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[16]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[17]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[18]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[19]] = decodeXorString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[20]] = decryptDesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[21]] = decodeXorString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[22]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[23]] = decodeXorString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[24]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[25]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[26]] = decodeXorString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[27]] = decryptAesString("", "");
        ChangeLanguage.constantStrings[ChangeLanguage.constantInts[28]] = decryptAesString("", "");
    }

    /**
     * Base64-decodes the first argument as UTF-8, then XORs each character with the key characters
     * taken in rotation.
     */
    private static String decodeXorString(String string, final String s) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = ChangeLanguage.constantInts[0];
        for (final char c : string.toCharArray()) {
            // The key index wraps by modulo; with a 3-character key, the fifth character (n = 4)
            // is XORed with key[1].
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (-" ".length() >= " ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Uses the whole digest of the second argument as the key, Base64-decodes the first argument,
     * decrypts it and reads the result as UTF-8.
     */
    private static String decryptAesString(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // constantInts[3] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(ChangeLanguage.constantInts[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception obj) {
            obj.printStackTrace();
            return null;
        }
    }

    private static String decryptDesString(final String s, final String s2) {
        try {
            // constantInts[9] is 8; Arrays.copyOf trims the digest to the 8 bytes a DES key takes,
            // or pads a shorter one with zeros.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ChangeLanguage.constantInts[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // constantInts[3] is 2, Cipher.DECRYPT_MODE.
            instance.init(ChangeLanguage.constantInts[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception obj) {
            obj.printStackTrace();
            return null;
        }
    }
}
