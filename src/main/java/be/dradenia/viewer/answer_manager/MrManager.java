/*
 * Builds a multiple-response answer area. getAnswerOptions turns each answer possibility of the
 * model's current question into a check box and adds a submit button. Pressing the button compares
 * every box with the character at the same position of the correct-answer string, then tells the
 * model right or wrong. The boxes are kept in a field, so handleButton reads the same boxes, in
 * the same order, that getAnswerOptions created.
 */
package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.answer_data.QuestionData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MrManager extends AnswerManager {

    /**
     * Filled by getAnswerOptions and read by handleButton, so box i pairs with character i of the
     * correct answer.
     */
    private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    //region Obfuscation
    private static String[] uiStrings;
    private static int[] constants;

    static {
        // initConstants has to run first, because initStrings sizes and indexes its array with
        // constants and decodeXor starts its key index from constants[0].
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = ((0xae ^ 0x98) & ~(0x7b ^ 0x4d));
        constants[1] = " ".length();
        constants[2] = 0x46 ^ 0x33 ^ (0x11 ^ 0x30);
        constants[3] = 0x11 ^ 0x57;
        constants[4] = "  ".length();
        constants[5] = 0xff ^ 0xa8 ^ (0x67 ^ 0x38);
    }

    private static void initStrings() {
        // The array has two slots, since constants[4] is the length of a two-space string: one for
        // the submit button text and one for its style class, as getAnswerOptions reads them.
        uiStrings = new String[constants[4]];
        uiStrings[constants[0]] = decryptDes("", "");
        uiStrings[constants[1]] = decodeXor("", "");

    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
     * same position, cycling the key by modulo; with a three-character key, the fourth input
     * character reuses the key's first character.
     */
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
     * Hashes the key and truncates or zero-pads the digest to constants[5] bytes to form the DES
     * key, then decrypts the Base64-decoded value; on any exception it prints the stack trace and
     * returns null.
     */
    private static String decryptDes(String value, String key) {
        try {
            SecretKeySpec dks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[4], dks);
            byte[] decode = Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decode), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
    //endregion

    public MrManager(QuestionModel model) {
        super(model);
    }

    @Override
    public ArrayList<Node> getAnswerOptions() {
        // get all possible answers
        QuestionData question = model.getQuestion();
        // One check box per answer possibility, in list order, labelled with the option text.
        for (int i = constants[0]; i < question.getAnswerPossibilities().size(); i++) {
            String option = question.getAnswerPossibilities().get(i);
            CheckBox checkBox = new CheckBox(option);
            checkBoxes.add(checkBox);
        }

        // make submit button
        VBox buttonBox = new VBox();
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        Button submitButton = new Button(uiStrings[constants[0]]);
        // A method reference, so the handler reads this instance's checkBoxes.
        submitButton.setOnAction(this::handleButton);
        submitButton.getStyleClass().add(uiStrings[constants[1]]);
        buttonBox.getChildren().add(submitButton);

        // add everything to a list
        nodes.addAll(checkBoxes);
        nodes.add(buttonBox);
        return nodes;
    }

    private void handleButton(ActionEvent event) {
        // correct starts at 1, meaning right until a box disagrees: a match stores 1 again, a
        // mismatch stores constants[0], and isNonZero re-tests it before the next box.
        int correct = constants[1];
        String answer = model.getQuestion().getCorrectAnswer();

        // charAt(i) needs the correct-answer string to be at least as long as the list of boxes,
        // or it throws StringIndexOutOfBoundsException; for boxes [checked, unchecked], charAt(0)
        // is compared with constants[2] and charAt(1) with constants[3].
        for (int i = constants[0]; i < checkBoxes.size() && isNonZero(correct); i++) {
            // a checkbox is right when it is checked for 'T' or unchecked for 'F' in the answer key
            if ((isNonZero(checkBoxes.get(i).isSelected() ? 1 : 0) && !notEquals(answer.charAt(i), constants[2])) ||
                    (isZero(checkBoxes.get(i).isSelected() ? 1 : 0) && isEqual(answer.charAt(i), constants[3]))) {
                correct = constants[1];
            } else {
                correct = constants[0];
            }
        }

        // A nonzero value here means no examined box disagreed with the answer key.
        if (isNonZero(correct)) {
            model.correctAnswer();
        } else {
            model.wrongAnswer();
        }
    }

    //region Helper functions
    private static boolean isZero(int i) {
        // The helpers take ints, so the boolean results above are turned into 1 or 0 before being
        // tested.
        return i == 0;
    }
    private static boolean isNonZero(int i) {
        return i != 0;
    }
    private static boolean isEqual(int i, int j) {
        return i == j;
    }
    private static boolean notEquals(int i, int j) {
        return i != j;
    }
    //endregion
}
