/*
 * Builds an application-modal, undecorated, always-on-top error window with a fixed label on the
 * left, the caller's message in the centre and a single button at the bottom. The constructor
 * prepares the whole window without showing it, and show() then displays it without blocking. The
 * closeApplication flag chosen at construction decides whether the button exits the application or
 * closes only this window. The stylesheet, fixed captions, title key and icon come from a
 * five-entry string table that the static initializer decodes once.
 */
package be.dradenia.flash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ErrorMessage extends BorderPane {
    private static String[] constantStrings;
    private static int[] constantInts;
    /**
     * Fixed per instance; read by handle on each button press.
     */
    private final boolean closeApplication;
    private final Stage stage;

    /**
     * The text argument is shown as it is, in a TextFlow in the centre region.
     */
    public ErrorMessage(final boolean closeApplication, final String text) {
        this.closeApplication = closeApplication;
        this.getStylesheets().add(ErrorMessage.constantStrings[ErrorMessage.constantInts[0]]);
        // Entry 1 is used directly as the label text, not looked up in the bundle.
        final Label label = new Label(ErrorMessage.constantStrings[ErrorMessage.constantInts[1]]);
        BorderPane.setAlignment(label, Pos.CENTER);
        this.setLeft(label);
        final TextFlow textFlow = new TextFlow();
        textFlow.getChildren().add(new Text(text));
        this.setCenter(textFlow);
        // Entry 2 is the button caption, also used without the bundle.
        final Button button = new Button(ErrorMessage.constantStrings[ErrorMessage.constantInts[2]]);
        button.setOnAction(this::handle);
        BorderPane.setAlignment(button, Pos.CENTER);
        this.setBottom(button);
        final Scene scene = new Scene(this);
        this.stage = new Stage();
        // Only entry 3 is a key into Main.resourceBundle.
        this.stage.setTitle(Main.resourceBundle.getString(ErrorMessage.constantStrings[ErrorMessage.constantInts[3]]));
        // A transparent scene fill together with the transparent stage style lets the stylesheet
        // alone decide the window's visible background.
        scene.setFill(Color.TRANSPARENT);
        // Style and modality must be set before the stage is first shown, which is why both are
        // set in the constructor.
        this.stage.initStyle(StageStyle.TRANSPARENT);
        this.stage.initModality(Modality.APPLICATION_MODAL);
        // constantInts[1] is 1, so this always passes true.
        this.stage.setAlwaysOnTop(ErrorMessage.constantInts[1] != 0);
        // Entry 4 is the image location for the window icon.
        this.stage.getIcons().add(new Image(ErrorMessage.constantStrings[ErrorMessage.constantInts[4]]));
        this.stage.setScene(scene);
    }

    private void handle(final ActionEvent actionEvent) {
        // Turns the flag into 1 or 0 and tests it; true exits the application, false falls through
        // and closes only this stage.
        if (isNonZero(this.closeApplication ? 1 : 0)) {
            Platform.exit();
            return;
        }
        this.stage.close();
    }

    static {
        // Integers are set first because initStringConstants and the decode helpers index through
        // constantInts.
        initIntConstants();
        initStringConstants();
    }

    /**
     * Base64-decodes the first argument as UTF-8 and XORs each character with the key characters
     * in rotation.
     */
    private static String decodeXorString(String string, final String s) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = ErrorMessage.constantInts[0];
        for (final char c : string.toCharArray()) {
            // With a 4-character key, the sixth character (n = 5) uses key[1], since 5 % 4 is 1.
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if ("  ".length() < "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Uses the full digest of the second argument as the key and decrypts the Base64-decoded first
     * argument; any failure is printed and returns null.
     */
    private static String decryptAesString(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // constantInts[2] is 2, Cipher.DECRYPT_MODE.
            instance.init(ErrorMessage.constantInts[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception obj) {
            obj.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * Returns at once, unlike Stage.showAndWait, so the caller keeps running while the window is
     * open.
     */
    public void show() {
        this.stage.show();
    }

    private static void initStringConstants() {
        // constantInts[5] is 5, giving slots 0 to 4, each assigned once below.
        constantStrings = new String[ErrorMessage.constantInts[5]];
        ErrorMessage.constantStrings[ErrorMessage.constantInts[0]] = decryptDesString("", "");
        ErrorMessage.constantStrings[ErrorMessage.constantInts[1]] = decodeXorString("", "");
        ErrorMessage.constantStrings[ErrorMessage.constantInts[2]] = decryptAesString("", "");
        ErrorMessage.constantStrings[ErrorMessage.constantInts[3]] = decodeXorString("", "");
        ErrorMessage.constantStrings[ErrorMessage.constantInts[4]] = decryptDesString("", "");
    }

    /**
     * Entries 0 to 5 hold their own index and entry 6 holds 8, which is the DES key length used in
     * decryptDesString.
     */
    private static void initIntConstants() {
        constantInts = new int[7];
        ErrorMessage.constantInts[0] = 0;
        ErrorMessage.constantInts[1] = " ".length();
        ErrorMessage.constantInts[2] = "  ".length();
        ErrorMessage.constantInts[3] = "   ".length();
        ErrorMessage.constantInts[4] = 4;
        ErrorMessage.constantInts[5] = 5;
        ErrorMessage.constantInts[6] = 8;
    }

    private static String decryptDesString(final String s, final String s2) {
        try {
            // constantInts[6] is 8; the digest is cut to, or zero-padded up to, the 8 bytes a DES
            // key takes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ErrorMessage.constantInts[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ErrorMessage.constantInts[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception obj) {
            obj.printStackTrace();
            return null;
        }
    }
}
