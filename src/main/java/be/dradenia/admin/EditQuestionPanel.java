/*
 * Builds the editing screen for one stored question: a holder for type-specific edit controls, and
 * save, cancel and preview buttons. Loading reads the question through the DAO into an
 * EditQuestionModel, then picks a controls maker by question type. Edits go to the model, which
 * raises the shared editingQuestion flag and so enables save and cancel. Save checks the model's
 * QuestionData against per-type rules and writes it back. Cancel reloads from the database, and
 * preview shows the data while pressed. Labels, messages and a pattern come from a static string
 * table filled once when the class loads.
 */
package be.dradenia.admin;

import be.dradenia.admin.editcontrolsui.EditControlsUIMakerFactory;
import be.dradenia.admin.editcontrolsui.M_EditControlsUIMaker;
import be.dradenia.admin.editcontrolsui.OpenControlsUIMaker;
import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;
import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;
import be.dradenia.flash.database_access.QuestionDAO;
import be.dradenia.flash.database_access.jdbc.JDBCDataAccessProvider;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.QuestionData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumMap;

import javafx.beans.property.BooleanProperty;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EditQuestionPanel extends VBox {
    private final EditQuestionModel editQuestionModel;
    
    private final VBox editControlsUIHolder;
    private final BooleanProperty editingQuestion;
    /**
     * Each maker is created lazily by its lambda. The multiple-choice lambdas read the option
     * count from the model when they run, which is right after setData in
     * fillEditControlsUIHolder, so the count matches the freshly loaded question.
     */
    private final EnumMap<QuestionType, EditControlsUIMakerFactory> editControlsUIMakerFactory;
    private final JDBCDataAccessProvider dap;
    private final QuestionInfo questionInfo;
    private final QuestionPreviewer questionPreviewer;
    
    public EditQuestionPanel(BooleanProperty editingQuestion, JDBCDataAccessProvider dap, QuestionInfo questionInfo, Window window) {
        this.editingQuestion = editingQuestion;
        this.dap = dap;
        this.questionInfo = questionInfo;
        
        this.editQuestionModel = new EditQuestionModel(this.editingQuestion);
        this.questionPreviewer = new QuestionPreviewer();
        
        editControlsUIMakerFactory = new EnumMap<>(QuestionType.class);
        editControlsUIMakerFactory.put(QuestionType.OPEN, () -> {
            return new OpenControlsUIMaker(editQuestionModel,window);
        });
        editControlsUIMakerFactory.put(QuestionType.OPENI, () -> {
            return new OpenControlsUIMaker(editQuestionModel,window);
        });
        editControlsUIMakerFactory.put(QuestionType.MCS, () -> {
            return new M_EditControlsUIMaker(editQuestionModel, window,
                    Main.resourceBundle.getString(strings[13]),
                    editQuestionModel.getQuestionData().getAnswerPossibilities().size());
        });
        editControlsUIMakerFactory.put(QuestionType.MCC, () -> {
            return new M_EditControlsUIMaker(editQuestionModel, window,
                    Main.resourceBundle.getString(strings[12]),
                    editQuestionModel.getQuestionData().getAnswerPossibilities().size());
        });
        // MCI counts the answer option images rather than the text options, since its options are
        // pictures.
        editControlsUIMakerFactory.put(QuestionType.MCI, () -> {
            return new M_EditControlsUIMaker(editQuestionModel, window,
                    Main.resourceBundle.getString(strings[11]),
                    editQuestionModel.getQuestionData().getAnswerOptionsImages().size());
        });
        editControlsUIMakerFactory.put(QuestionType.MR, () -> {
            return new M_EditControlsUIMaker(editQuestionModel, window,
                    Main.resourceBundle.getString(strings[10]),
                    editQuestionModel.getQuestionData().getAnswerPossibilities().size());
        });
        
        editControlsUIHolder = new VBox();

        Button buttonSave = new Button(Main.resourceBundle.getString(strings[0]));
        Button buttonCancel = new Button(Main.resourceBundle.getString(strings[1]));
        Button buttonPreview = new Button(Main.resourceBundle.getString(strings[2]));
        
        // Bound to the negated flag, so both buttons stay disabled until the model reports a
        // change and disable again once the flag is cleared.
        buttonSave.disableProperty().bind(editingQuestion.not());
        buttonCancel.disableProperty().bind(editingQuestion.not());
        
        buttonSave.setOnAction(this::saveQuestion);
        
        // Discards unsaved edits by reloading the stored question and rebuilding the controls. The
        // flag is cleared afterwards so save and cancel end disabled.
        buttonCancel.setOnAction((ActionEvent t) -> {
            fillEditControlsUIHolder();
            editingQuestion.set(false);
        });
        
        // armed turns true on press and false on release, and that value is passed through so the
        // previewer follows the button being held down.
        buttonPreview.armedProperty().addListener((observable, oldValue, newValue) -> {
            questionPreviewer.show(newValue, editQuestionModel.getQuestionData());
        });
        
        // Fills the holder once before it is added, so the panel opens showing the stored
        // question.
        fillEditControlsUIHolder();

        getChildren().addAll(editControlsUIHolder, new HBox(buttonSave, buttonCancel, buttonPreview));
    }
    
    /**
     * Checks the rules in order, and the first one that fails shows its message and nothing is
     * saved. Each getQuestionData call builds a fresh object from the model's current fields. For
     * example, an MCS question with zero text options and zero images fails the first check. An
     * OPEN question with no options passes it.
     */
    private void saveQuestion(ActionEvent event) {
        QuestionType questionType = editQuestionModel.getQuestionData().getQuestionType();
        
        // For multiple choice questions and matching questions you are not
        // allowed to save a question without answer possibilities or images.
        // Open questions don't need answer options
        if ( (editQuestionModel.getQuestionData().getAnswerPossibilities().size() == 0) &&
             (editQuestionModel.getQuestionData().getAnswerOptionsImages().size() == 0) &&
             (questionType != QuestionType.OPEN && questionType != QuestionType.OPENI) ) {
                ErrorMessage errorMessage = new ErrorMessage(false, Main.resourceBundle.getString(strings[4]));
                errorMessage.show();
        }
        // The correct answer of an OPENI question must match the expected pattern
        else if (questionType == QuestionType.OPENI &&
                !(editQuestionModel.getQuestionData().getCorrectAnswer().matches(strings[5]))) {
            ErrorMessage errorMessage = new ErrorMessage(false,
                    Main.resourceBundle.getString(strings[6]));
            errorMessage.show();
        }
        // Non-open questions are rejected when the correct answer equals the stored marker string
        else if (editQuestionModel.getQuestionData().getCorrectAnswer().equals(strings[7]) && questionType != QuestionType.OPENI && questionType != QuestionType.OPEN ) {
                 ErrorMessage errorMessage = new ErrorMessage(false, Main.resourceBundle.getString(strings[8]));
                 errorMessage.show();
        }
        else {
            // The try-with-resources closes the context after the update. The flag is cleared only
            // when updateQuestion returns normally, so after a DataAccessException save stays
            // enabled and the user can retry.
            try (DataAccessContext ctx = dap.getDataAccessContext()) {
                QuestionDAO dao = ctx.getQuestionDAO();

                dao.updateQuestion(editQuestionModel.getQuestionInfo(),
                                   editQuestionModel.getQuestionData());

                editingQuestion.set(false);
            } catch (DataAccessException ex) {
                ErrorMessage errorDialog = new ErrorMessage(false, Main.resourceBundle.getString(strings[9]));
                errorDialog.show();
            }
        }
    }
    
    /**
     * Both lookups happen before setData. If either throws, the model keeps its previous data and
     * the holder keeps its previous controls.
     */
    private void fillEditControlsUIHolder() {
        try (DataAccessContext ctx = dap.getDataAccessContext()) {
            QuestionDAO dao = ctx.getQuestionDAO();
            QuestionInfo qi = dao.findQuestionInfo(questionInfo.questionId());
            QuestionData qd = dao.findQuestion(questionInfo.questionId());
            
            editQuestionModel.setData(qi, qd);
            
            // remove the old controls before adding the new ones
            editControlsUIHolder.getChildren().clear();
            
            // The maker is chosen by the type stored in the database, not by the type in the model
            // before the reload.
            editControlsUIHolder.getChildren().addAll(
                    editControlsUIMakerFactory
                            .get(qd.getQuestionType())
                            .createEditControlsUIMaker()
                            .getEditControlsUI());
            
        } catch (DataAccessException ex) {
            ErrorMessage errorMessage = new ErrorMessage(false, Main.resourceBundle.getString(strings[3]));
            errorMessage.show();
        }
    }
    
    /**
     * Fourteen entries read by position. Entries 0 to 4, 6 and 8 to 13 are used as resource bundle
     * keys, entry 5 as a regular expression, and entry 7 in a direct equality test against the
     * correct answer.
     */
    private static String [] strings;
    
    static {
        initStringKeys();
    }
    
    /**
     * Runs from the static initializer, so the table is filled once, before any panel is built.
     * Each entry comes from one of three decoders. A decoder that catches an exception returns
     * null, and that null is stored as is.
     */
    private static void initStringKeys() {
        strings = new String[14];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptSecret("", "");
        strings[3] = decryptSecret("", "");
        strings[4] = decodeXor("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptSecret("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptDes("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decryptDes("", "");
    }
    
    /**
     * Hashes the key's UTF-8 bytes and uses the full digest as the secret key. It then
     * Base64-decodes the input, decrypts it and reads the result as UTF-8. Any exception prints
     * its stack trace and yields null.
     */
    private static String decryptSecret(final String cipherText, final String key) {
        try {
            final SecretKeySpec specKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, specKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Follows the same path, but truncates the digest to 8 bytes because a DES key is 64 bits
     * long.
     */
    private static String decryptDes(final String cipherText, final String key) {
        try {
            final byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            final byte[] keyBytes = Arrays.copyOf(digestOfPassword, 8);
            final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            final Cipher decipher = Cipher.getInstance("DES");
            decipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(decipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Base64-decodes the input into a UTF-8 string, then XORs each character with a key character
     * chosen by n modulo the key length. For example, with a 3-character key the fifth character
     * (n = 4) uses keyChars[1]. Unlike the other two decoders, it catches nothing, so a decoding
     * error propagates out of the static initializer.
     */
    private static String decodeXor(String in, final String key) {
        int n = 0;
        in = new String(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        for (char ch : in.toCharArray()) {
            builder.append((char)(ch ^ keyChars[n % keyChars.length]));
            n++;
        }
        return builder.toString();
    }
}
