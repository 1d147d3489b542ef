/*
 * A modal window for entering question text, picking one of six question types and storing the new
 * question through the JDBC data-access provider. The constructor builds the layout, the buttons
 * and the window's own Stage. showAndWait opens the window. The save handler turns the selected
 * choice index into a QuestionType, looks up that type's preset answer and passes both to
 * QuestionDAO.createQuestion. Every label, key and stylesheet reference is read from two static
 * tables that the static initializer fills at class loading: integers first, then strings decoded
 * with the private helpers.
 */
package be.dradenia.admin;

import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;
import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;
import be.dradenia.flash.database_access.QuestionDAO;
import be.dradenia.flash.database_access.jdbc.JDBCDataAccessProvider;
import be.dradenia.viewer.QuestionType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumMap;

import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AddNewQuestionWindow extends VBox {
    /**
     * Shared integer table, filled once at class loading; the grid positions, array indices and
     * flags below are read from it.
     */
    private static int[] numbers;
    /**
     * Shared string table holding bundle keys, the stylesheet reference and the preset answers,
     * addressed through numbers; a slot whose decoder fails holds null.
     */
    private static String[] strings;

    private final ChoiceBox<String> choiceBox;
    private final TextField textField;
    /**
     * Position i must hold the type of the i-th choice box item, because saveQuestion indexes this
     * array directly with the selected index; both have six entries.
     */
    private final QuestionType[] intToQuestionType;
    /**
     * Preset answer stored with each new question; all six types in intToQuestionType have a key,
     * so the lookup in saveQuestion always finds an entry.
     */
    private final EnumMap<QuestionType, String> correctAnswer;

    private final JDBCDataAccessProvider dap;

    private Stage stage;

    public AddNewQuestionWindow(JDBCDataAccessProvider dap) {
        this.dap = dap;
        // The stylesheet reference comes from the strings table, which the static block has filled
        // before any instance is built.
        getStylesheets().add(strings[numbers[0]]);
        intToQuestionType = new QuestionType[]{QuestionType.MCS, QuestionType.MCC, QuestionType.MCI, QuestionType.MR, QuestionType.OPEN, QuestionType.OPENI};
        correctAnswer = new EnumMap<>(QuestionType.class); {
            correctAnswer.put(QuestionType.OPEN, strings[numbers[2]]);
            correctAnswer.put(QuestionType.OPENI, strings[numbers[3]]);
            correctAnswer.put(QuestionType.MCS, strings[numbers[4]]);
            correctAnswer.put(QuestionType.MCC, strings[numbers[5]]);
            correctAnswer.put(QuestionType.MCI, strings[numbers[6]]);
            correctAnswer.put(QuestionType.MR, strings[numbers[1]]);
        }

        // Each visible text is fetched from Main.resourceBundle with a key from the strings table,
        // so a key the bundle lacks throws MissingResourceException during construction.
        Label titleLabel = new Label(Main.resourceBundle.getString(strings[numbers[7]]));
        GridPane gridPane = new GridPane(); {
            // Cells are given as column then row, both from the numbers table: the two labels
            // share one column, and the text field and choice box sit in a second column, each
            // beside its label.
            gridPane.add(new Label(Main.resourceBundle.getString(strings[numbers[8]])), numbers[0], numbers[0]);
            gridPane.add(new Label(Main.resourceBundle.getString(strings[numbers[9]])), numbers[0], numbers[2]);

            textField = new TextField();
            gridPane.add(textField, numbers[2], numbers[0]);

            choiceBox = new ChoiceBox<>(); {
                // Six entries, most of them built by joining two bundle strings; their order must
                // match intToQuestionType.
                choiceBox.getItems().addAll(Main.resourceBundle.getString(strings[numbers[10]])+""+Main.resourceBundle.getString(strings[numbers[11]])+"",
                        Main.resourceBundle.getString(strings[numbers[12]])+""+Main.resourceBundle.getString(strings[numbers[13]])+"",
                        Main.resourceBundle.getString(strings[numbers[14]])+""+Main.resourceBundle.getString(strings[numbers[15]])+"",
                        Main.resourceBundle.getString(strings[numbers[16]]),
                        Main.resourceBundle.getString(strings[numbers[17]])+""+Main.resourceBundle.getString(strings[numbers[18]])+"",
                        Main.resourceBundle.getString(strings[numbers[19]])+""+Main.resourceBundle.getString(strings[numbers[20]])+"");
                // Preselecting keeps the selected index at zero or above; with nothing selected
                // getSelectedIndex returns -1, and the array lookup in saveQuestion would throw.
                choiceBox.getSelectionModel().selectFirst();
            }
            gridPane.add(choiceBox, numbers[2], numbers[2]);
        }

        HBox hBox = new HBox(); {
            Button saveButton = new Button(Main.resourceBundle.getString(strings[numbers[21]]));
            Button cancelButton = new Button(Main.resourceBundle.getString(strings[numbers[22]]));
            saveButton.setOnAction(this::saveQuestion);
            // The lambda reads the stage field only when clicked, so it works even though the
            // stage is created further down.
            cancelButton.setOnAction(event -> stage.close());
            hBox.getChildren().addAll(saveButton, cancelButton);
        }

        getChildren().addAll(titleLabel, gridPane, hBox);

        stage = new Stage();
        stage.setTitle(Main.resourceBundle.getString(strings[numbers[23]]));
        // APPLICATION_MODAL blocks input to the application's other windows while this one is
        // open; this VBox becomes the scene root, so each instance owns exactly one window.
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.setScene(new Scene(this));
    }

    /**
     * The window closes only after createQuestion returns, so on a failure it stays open with the
     * user's input intact.
     */
    private void saveQuestion(ActionEvent event) {
        try {
            // try-with-resources closes the context even when createQuestion throws; a
            // DataAccessException from opening, using or closing the context reaches the catch
            // below.
            try (DataAccessContext context = dap.getDataAccessContext()) {
                QuestionDAO questionDAO = context.getQuestionDAO();
                QuestionType questionType = intToQuestionType[choiceBox.getSelectionModel().getSelectedIndex()];
                questionDAO.createQuestion(textField.getText(), questionType, correctAnswer.get(questionType));
                stage.close();
            }
        } catch (DataAccessException e) {
            // The failure is reported in a separate ErrorMessage whose text comes from the bundle;
            // the boolean argument is derived from the numbers table.
            ErrorMessage errorMessage = new ErrorMessage(numbers[0] != 0, Main.resourceBundle.getString(strings[numbers[24]]));
            errorMessage.show();
        }
    }

    /**
     * Blocks the caller until the window is closed, either by Cancel or by a successful save.
     */
    public void showAndWait() {
        stage.showAndWait();
    }

    /**
     * Plain strict comparison, used as the loop test in xorDecode.
     */
    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    // Fills the lookup table of integer constants used by this class.
    private static void initNumbers() {
        // The last entry, numbers[25], later sets the size of the strings table.
        numbers = new int[26];
        numbers[0] = (0x84^0x90^(0x7a^0x64))&(0x4a^0x3b^(0x20^0x5b)^-" ".length());
        numbers[1] = (135+170-241+131^26+171-85+85);
        numbers[2] = " ".length();
        numbers[3] = "  ".length();
        numbers[4] = "   ".length();
        numbers[5] = 0x57^0x53;
        numbers[6] = 0xb7^0xac^(0x2c^0x32);
        numbers[7] = 0xaa^0xb1^(0x95^0x89);
        numbers[8] = 0xfc^0xaa^(0xf4^0xaa);
        numbers[9] = 0x78^0x71;
        numbers[10] = 0xc^6;
        numbers[11] = 0x9e^0xba^(0x45^0x6a);
        numbers[12] = 0x99^0x95;
        numbers[13] = 0x75^0x78;
        numbers[14] = 0x59^0x57;
        numbers[15] = (100+63-37+8^88+77-31+3);
        numbers[16] = 0xa3^0x99^(0x42^0x68);
        numbers[17] = 0x83^0x92;
        numbers[18] = 0xad^0x94^(0x22^0x9);
        numbers[19] = 0x94^0xc4^(0x79^0x3a);
        numbers[20] = 0x5^0x2d^(0xbf^0x83);
        numbers[21] = 0x2f^0x3a;
        numbers[22] = 0x36^0x20;
        numbers[23] = "  ".length()^(0xd6^0xc3);
        numbers[24] = 0x8e^0x96;
        numbers[25] = 0xbd^0xb5^(0x6b^0x7a);
    }

    // Decodes the string constants used by this class.
    private static void initStrings() {
        // Each slot is written once, addressed through the numbers table; entries come from three
        // different decoders.
        strings = new String[numbers[25]];
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[2]] = decryptDes("", "");
        strings[numbers[3]] = xorDecode("", "");
        strings[numbers[4]] = decryptWithHashedKey("", "");
        strings[numbers[5]] = decryptWithHashedKey("", "");
        strings[numbers[6]] = decryptWithHashedKey("", "");
        strings[numbers[1]] = xorDecode("", "");
        strings[numbers[7]] = xorDecode("", "");
        strings[numbers[8]] = xorDecode("", "");
        strings[numbers[9]] = decryptWithHashedKey("", "");
        strings[numbers[10]] = decryptWithHashedKey("", "");
        strings[numbers[11]] = decryptDes("", "");
        strings[numbers[12]] = decryptWithHashedKey("", "");
        strings[numbers[13]] = decryptWithHashedKey("", "");
        strings[numbers[14]] = xorDecode("", "");
        strings[numbers[15]] = xorDecode("", "");
        strings[numbers[16]] = xorDecode("", "");
        strings[numbers[17]] = xorDecode("", "");
        strings[numbers[18]] = decryptDes("", "");
        strings[numbers[19]] = decryptWithHashedKey("", "");
        strings[numbers[20]] = decryptWithHashedKey("", "");
        strings[numbers[21]] = xorDecode("", "");
        strings[numbers[22]] = decryptDes("", "");
        strings[numbers[23]] = decryptDes("", "");
        strings[numbers[24]] = decryptDes("", "");
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(String input, String key) {
        // The decoded bytes are read as UTF-8 before the XOR step, so the key is applied per char,
        // not per byte.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // keyIndex and i advance together, and the modulo wraps the key, so with a three-character
        // key, characters three positions apart use the same key character.
        int keyIndex = numbers[0], length = input.length();
        int i = numbers[0];
        while (isLessThan(i, length)) {
            char c = input.charAt(i);
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    /**
     * Hashes the key with MessageDigest and uses the whole digest as the secret key, then
     * Base64-decodes the input, runs it through the cipher and reads the result as UTF-8; any
     * exception is printed and null is returned.
     */
    private static String decryptWithHashedKey(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // The cipher mode constant comes from numbers[3], the same value decryptDes passes.
            cipher.init(numbers[3], keySpec);
            String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as decryptWithHashedKey but with DES, and Arrays.copyOf cuts or pads the digest
     * to numbers[8] bytes before it becomes the key.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], keySpec);
            String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        // initNumbers must run first, because initStrings sizes and addresses the strings table
        // through numbers and the decoders read numbers too; both run at class loading, before any
        // constructor reads either table.
        initNumbers();
        initStrings();
    }
}
