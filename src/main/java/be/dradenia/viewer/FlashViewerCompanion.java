/*
 * JavaFX controller that gets its questions either from one given QuestionData or from the
 * database through a JDBC data access provider, and shares them with the question views through
 * one QuestionModel. A constructor fills the question list before FXML injection. Then
 * initialize() gives the model to every injected view and only afterwards hands the model the
 * list, so the views already hold the model when its invalidation event fires. If the database
 * load fails, an error message is shown and the list stays null.
 */
package be.dradenia.viewer;

import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;
import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;
import be.dradenia.flash.database_access.QuestionDAO;
import be.dradenia.flash.database_access.jdbc.JDBCDataAccessProvider;
import be.dradenia.viewer.answer_data.QuestionData;
import be.dradenia.viewer.viewers.QuestionImageView;
import be.dradenia.viewer.viewers.QuestionLabel;
import be.dradenia.viewer.viewers.QuestionText;
import be.dradenia.viewer.viewers.QuestionVBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;

import javafx.fxml.FXML;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FlashViewerCompanion {

    // Resource bundle key of the message shown when the questions can not be loaded
    private static final String ERROR_MESSAGE_KEY = decrypt("DQdyTSA8XsUGZ8xeo9ca05hxhTBDZ631", "KLAbp");

    @FXML
    private QuestionText vraag_Text;
    @FXML
    private QuestionImageView afbeelding_ImageView;
    @FXML
    private QuestionVBox answersHolder_VBox;
    @FXML
    private QuestionLabel wrongAnswer;

    private final QuestionModel model;
    private ArrayList<QuestionData> questions;
    private JDBCDataAccessProvider dap;

    /**
     * Hashes the key string with MD5 into a 16-byte Blowfish key, Base64-decodes the input and
     * decrypts it as UTF-8 text; any failure prints the stack trace and yields null.
     */
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the single question in a mutable list, because the model reorders and removes entries;
     * dap stays null, so the database is never queried.
     */
    public FlashViewerCompanion(QuestionData question) {
        model = new QuestionModel();
        questions = new ArrayList<>();
        questions.add(question);
    }

    public FlashViewerCompanion(JDBCDataAccessProvider dataAccessProvider) {

        this.dap = dataAccessProvider;
        this.model = new QuestionModel();

        // On failure, questions stays null; since the model's list also starts null, setQuestions
        // later sees the same reference and fires no event.
        try {
            questions = this.getQuestions();
        } catch (DataAccessException e) {
            ErrorMessage errorMessage = new ErrorMessage(true, Main.resourceBundle.getString(ERROR_MESSAGE_KEY));
            errorMessage.show();
            return;
        }
    }

    @FXML
    public void initialize() {

        wrongAnswer.setModel(model);
        vraag_Text.setModel(model);
        afbeelding_ImageView.setModel(model);
        answersHolder_VBox.setModel(model);

        model.setQuestions(questions);
    }

    private ArrayList<QuestionData> getQuestions() throws DataAccessException {
        // Try-with-resources closes the data access context once findQuestions returns or throws.
        try (DataAccessContext dataAccessContext = dap.getDataAccessContext()) {
            QuestionDAO questionDAO = dataAccessContext.getQuestionDAO();
            return questionDAO.findQuestions();
        }
    }
}
