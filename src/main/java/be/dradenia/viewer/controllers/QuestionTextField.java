/*
 * Text input for open questions that checks the typed answer itself when the user fires its
 * action. Blank input, or input on an OPENI question that fails a pattern, is flagged through
 * style classes without telling the model. Any other input is trimmed, compared exactly with the
 * correct answer, and reported to the model as right or wrong. The static block fills constants
 * before strings, because initStrings sizes and indexes its array with them.
 */
package be.dradenia.viewer.controllers;

import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.QuestionData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class QuestionTextField extends TextField implements EventHandler<ActionEvent> {

    /**
     * Read for the current question on each action and told the outcome.
     */
    private final QuestionModel model;

    //region Obfuscation
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = ((0xc3 ^ 0xa8) ^ (0xd ^ 0x5d)) & (((0x11 ^ 0x3c ^ (0x52 ^ 0x44))) ^ (-((0x9 ^ 0x8))));
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x43 ^ 0x56 ^ (3 ^ 0x12);
        constants[5] = 0x24 ^ 0x2c;
    }

    private static void initStrings() {
        // Slots constants[0] to constants[3] hold, in order: the field's style class, the pattern
        // for OPENI answers, the class removed from the field, and the class added to the parent
        // on error.
        strings = new String[constants[4]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptWithDigestKey("", "");
        strings[constants[2]] = decodeXor("", "");
        strings[constants[3]] = decodeXor("", "");
    }

    private static String decodeXor(String encrypted, String key) {
        String input = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder outputSB = new StringBuilder();
        char[] keyBytes = key.toCharArray();
        int keyIndex = constants[0];
        for (char inputChar : input.toCharArray()) {
            outputSB.append((char) (inputChar ^ keyBytes[keyIndex % keyBytes.length]));
            keyIndex++;
        }
        return String.valueOf(outputSB);
    }

    /**
     * Unlike decryptDes, it uses the whole key digest as the key bytes instead of cutting it to a
     * fixed length; any failure prints a stack trace and returns null.
     */
    private static String decryptWithDigestKey(String value, String key) {
        try {
            SecretKeySpec dks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], dks);
            byte[] decode = Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decode), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Truncates or pads the key digest to constants[5] bytes for a DES key, decrypts with mode
     * constants[2] (Cipher.DECRYPT_MODE), and returns null on any exception.
     */
    private static String decryptDes(String value, String key) {
        try {
            SecretKeySpec dks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], dks);
            byte[] decode = Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decode), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
    //endregion

    public QuestionTextField(QuestionModel model) {
        super();
        this.model = model;
        this.getStyleClass().add(strings[constants[0]]);
        // Registers itself as the action handler, so handle runs each time the user confirms the
        // field, as with the Enter key.
        setOnAction(this);
    }

    @Override
    public void handle(ActionEvent event) {
        // strip removes outer whitespace, so "  42 " is compared as "42"; the correct answer is
        // not stripped.
        String answer = this.getText().strip();
        QuestionData question = model.getQuestion();

        // String.matches must match the whole text, and comparing enum constants by reference
        // works because each enum value has one instance.
        if (isNonZero(answer.isBlank() ? 1 : 0) || (isSameRef(question.getQuestionType(), QuestionType.OPENI) && isZero(answer.matches(strings[constants[1]]) ? 1 : 0))) {
            this.getStyleClass().removeAll(strings[constants[2]]);
            // getParent is called without a null check, so the field must already be inside a
            // parent when the action fires.
            this.getParent().getStyleClass().add(strings[constants[3]]);
        } else {
            // equals is exact and case-sensitive, so "Paris" and "paris" count as different
            // answers.
            boolean correct = answer.equals(question.getCorrectAnswer());

            if (isNonZero(correct ? 1 : 0)) {
                model.correctAnswer();
            } else {
                model.wrongAnswer();
            }
        }
    }

    //region Helper functions
    private static boolean isZero(int i) {
        return i == 0;
    }
    /**
     * Boolean results are mapped to 1 or 0 before these tests.
     */
    private static boolean isNonZero(int i) {
        return i != 0;
    }
    private static boolean isSameRef(Object first, Object second) {
        return first == second;
    }
    //endregion
}
