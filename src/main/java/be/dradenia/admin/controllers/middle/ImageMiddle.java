package be.dradenia.admin.controllers.middle;

import be.dradenia.admin.EditQuestionModel;
import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javafx.beans.property.IntegerProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ImageMiddle extends Label implements Middle {
    private final EditQuestionModel model;
    private ImageView imageView;
    private final Window window;

    private static String[] S;

    private static int[] I;

    /*
     * Initializes the constants array with predefined integer values.
     * These values are used for various operations within the class.
     */
    private static void initConstants() {
        I = new int[10];
        I[0] = " ".length() & ~" ".length();
        I[1] = "  ".length();
        I[2] = " ".length();
        I[3] = 57 + 48 - 11 + 33 ^ (0xCC ^ 0xB6);
        I[4] = "   ".length();
        I[5] = 130 + 46 - 90 + 92 ^ 157 + 58 - 124 + 91;
        I[6] = 0xE ^ 0x3E ^ 0x20 ^ 22;
        I[7] = 0x79 ^ 0x15 ^ 0x1D ^ 118;
        I[8] = 0x64 ^ 0x74 ^ 0x3B ^ 35;
        I[9] = 28 + 87 - 65 + 124 ^ 115 + 35 - 129 + 146;
    }

    /**
     * Checks if the first integer is less than the second integer.
     * @param n the first integer to compare
     * @param n2 the second integer to compare this as the right-hand side
     * @return true if the first integer is less than the second integer, false otherwise
     */
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Decrypts a given cipher text using DES algorithm with a key-derived SecretKeySpec.
     *
     * @param cipherText The text to be decrypted, which should be base64 encoded.
     * @param key    The key used for generating the secret key for decryption.
     * @return The decrypted text as a string, or null if decryption fails.
     */
    private static String decryptDES(final String cipherText, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), I[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(I[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles the mouse event on the label; a double click opens the image picker
     *
     * @param imageProperty is the property holding the index of the answer option
     * @param mouseEvent is the mouse event that triggered this method
     */
    private void handle(final IntegerProperty imageProperty, final MouseEvent mouseEvent) {
        if (isEqual(mouseEvent.getClickCount(), I[1])) {
            this.pickImage(imageProperty.get(), imageView);
        }
    }

    /**
     * Checks if two integers are equal
     * @param n1
     * @param n2
     * @return true if the integers are equal, false otherwise
     */
    private static boolean isEqual(final int n1, final int n2) {
        return n1 == n2;
    }

    private static void initStrings() {
        S = new String[I[9]];
        S[I[0]] = decryptDES("", "");
        S[I[2]] = decodeBase64AndDecryptXOR("", "");
        S[I[1]] = decryptWithDigestKey("", "");
        S[I[4]] = decryptWithDigestKey("", "");
        S[I[5]] = decryptDES("", "");
        S[I[3]] = decryptDES("", "");
        S[I[6]] = decodeBase64AndDecryptXOR("", "");
        S[I[7]] = decryptDES("", "");
        S[I[8]] = decryptWithDigestKey("", "");
    }

    /**
     * Decrypts a base64 encoded cipher text with a key made from the full digest of the given key.
     *
     * @param cipherText The text to be decrypted, which should be base64 encoded.
     * @param key    The key used for generating the secret key for decryption.
     * @return The decrypted text as a string, or null if decryption fails.
     */
    private static String decryptWithDigestKey(final String cipherText, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(I[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Checks if the given object is null.
     *
     * @param obj The object to check.
     * @return true if the object is null, false otherwise.
     */
    private static boolean isNull(final Object obj) {
        return obj == null;
    }
    /**
     * Decodes a Base64 encoded string, then decrypts it using XOR with the provided key.
     *
     * @param base64String the Base64 encoded string to be decoded and decrypted
     * @param key          the key used for XOR decryption
     * @return the decoded and decrypted string
     */
    private static String decodeBase64AndDecryptXOR(final String base64String, final String key) {
        final String decodedBase64String = new String(Base64.getDecoder().decode(base64String.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decryptedString = new StringBuilder();
        final char[] keyLit = key.toCharArray();
        int i = 0;
        for (final char c : decodedBase64String.toCharArray()) {
            decryptedString.append((char) (c ^ keyLit[i % keyLit.length]));
            i++;
        }
        return String.valueOf(decryptedString);
    }
    /**
     * Shows the image of the given answer option in this label and returns this label
     * @param property is the observable value containing the index of the image
     * @return this ImageMiddle
     */
    @Override public Control get(final IntegerProperty property) {
        byte[] imageData = model.getQuestionData().getAnswerOptionsImages().get(property.get());
        if (isNull(imageData)) {
            this.setText("" + Main.resourceBundle.getString(S[I[0]]) + "");
        }
        imageData = Objects.requireNonNullElseGet(imageData, () -> new byte[I[0]]);
        imageView = new ImageView(new Image(new ByteArrayInputStream(imageData)));
        this.setGraphic(imageView);
        this.setOnMouseClicked(mouseEvent -> handle(property, mouseEvent));
        return this;
    }
    /**
     * Checks if the given Object is not null.
     *
     * @param obj The object to check.
     * @return True if the object is not null, false otherwise.
     */
    private static boolean isNotNull(final Object obj) {
        return obj != null;
    }

    static {
        initConstants();
        initStrings();
    }

    /**
     * Constructor for the ImageMiddle class
     * @param model the EditQuestionModel to get the question data from
     * @param window the Window to show the FileChooser in
     */
    public ImageMiddle(final EditQuestionModel model, final Window window) {
        this.model = model;
        this.window = window;
    }
    /**
     * Method to pick an image for an answer option
     * @param index the index of the answer option
     * @param imageView the ImageView to show the image in
     */
    private void pickImage(final int index, final ImageView imageView) {
        final FileChooser fileChooser = new FileChooser();
        final ObservableList<FileChooser.ExtensionFilter> extensionFilters = fileChooser.getExtensionFilters();
        extensionFilters.add(new FileChooser.ExtensionFilter(Main.resourceBundle.getString(S[I[2]]), S[I[1]], S[I[4]], S[I[5]], S[I[3]], S[I[6]]));
        final File selectedFile = fileChooser.showOpenDialog(window);
        if (isNotNull(selectedFile)) {
            try {
                // Convert the image to byte array and store it in the model
                ArrayList<byte[]> answers = model.getQuestionData().getAnswerOptionsImages();
                answers.set(index, Files.readAllBytes(selectedFile.toPath()));
                model.setAnswerOptionsImages(answers);

                // Set the image view to display the selected image
                imageView.setImage(new Image(new ByteArrayInputStream(Files.readAllBytes(selectedFile.toPath()))));
                setText(S[I[7]]);
            } catch (IOException e) {
                final ErrorMessage errorMessage = new ErrorMessage(false, Main.resourceBundle.getString(S[I[8]]));
                errorMessage.show();
            }
        }
    }
}
