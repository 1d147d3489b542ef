/*
 * Builds the answer area for an open question: a QuestionTextField bound to the model, which
 * checks answers itself, followed by a label showing the constructor's error message. The static
 * block fills constants before strings, because initStrings sizes its array and picks its slot
 * from them.
 */
package be.dradenia.viewer.answer_manager;

import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.controllers.QuestionTextField;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import javafx.scene.Node;
import javafx.scene.control.Label;

public class OpenManager extends AnswerManager {

    //region Obfuscation
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        // One slot, since constants[0] is the length of a one-space string; it holds the error
        // label's style class.
        strings = new String[constants[0]];
        strings[constants[1]] = decodeXor("", "");
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at the same
     * position, repeating the key by modulo.
     */
    private static String decodeXor(String encrypted, String key) {
        String input = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder outputSB = new StringBuilder();
        char[] keyBytes = key.toCharArray();
        int keyIndex = constants[1];
        for (char inputChar : input.toCharArray()) {
            outputSB.append((char) (inputChar ^ keyBytes[keyIndex % keyBytes.length]));
            keyIndex++;
        }
        return String.valueOf(outputSB);
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = " ".length();
        constants[1] = (0x11 ^ 0x34) & ~(0x43 ^ 0x66);
    }
    //endregion

    private final String errorMessage;

    public OpenManager(QuestionModel model, String errorMessage) {
        super(model);
        this.errorMessage = errorMessage;
    }

    @Override
    public ArrayList<Node> getAnswerOptions() {
        // The field handles its own action, so this manager adds no submit button.
        nodes.add(new QuestionTextField(model));

        Label error = new Label(errorMessage);
        error.getStyleClass().addAll(strings[constants[1]]);
        nodes.add(error);
        return nodes;
    }
}
