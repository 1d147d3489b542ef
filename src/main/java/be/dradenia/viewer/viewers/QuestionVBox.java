package be.dradenia.viewer.viewers;

import be.dradenia.flash.Main;
import be.dradenia.viewer.QuestionModel;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_manager.AnswerManagerFactory;
import be.dradenia.viewer.answer_manager.MccManager;
import be.dradenia.viewer.answer_manager.MciManager;
import be.dradenia.viewer.answer_manager.McsManager;
import be.dradenia.viewer.answer_manager.MrManager;
import be.dradenia.viewer.answer_manager.OpenManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumMap;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.layout.VBox;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class QuestionVBox extends VBox implements InvalidationListener {

    QuestionModel model;

    EnumMap<QuestionType, AnswerManagerFactory> answerManagerFactory;

    // resource bundle keys, stored encrypted
    private static String K_OPENI;
    static {
        // Runs once at class load; if decryption fails the key is null, and getString then throws
        // when an open question is built.
        K_OPENI = QuestionVBox.decryptBlowfish("fqvg/p4e5h1NLYPUQYCee4RNu39sJ9yQ", "tAzED");
    }
    private static String K_OPEN;
    static {
        K_OPEN = QuestionVBox.decryptDes("QHwF1YmgKCMKEyYlCXhLHxUBsyPokNsr", "AjyId");
    }

    /**
     * Decrypt a string message encrypted according to "Blowfish" algorithm
     * @param encrypted the encrypted message
     * @param key the key used to encrypt the message
     * @return the decrypted message or null if an error occurred (wrong key or algorithm)
     */
    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            // cipher parameters
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher blowfishCipher = Cipher.getInstance("Blowfish");
            blowfishCipher.init(Cipher.DECRYPT_MODE, secretKey);

            // decryption
            final byte[] encryptedBytes = encrypted.getBytes(StandardCharsets.UTF_8);
            // The input must be valid Base64; otherwise decode throws and null is returned.
            final byte[] decodedBytes = Base64.getDecoder().decode(encryptedBytes);
            final byte[] decryptedBytes = blowfishCipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decrypt a string message encrypted according to "DES" algorithm
     * @param encrypted the encrypted message
     * @param key the key used to encrypt the message
     * @return the decrypted message or null if an error occurred (wrong key or algorithm)
     */
    private static String decryptDes(final String encrypted, final String key) {
        try {
            // cipher parameters; DES takes the first 8 bytes of the MD5 digest
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(Cipher.DECRYPT_MODE, secretKey);

            // decryption
            final byte[] encryptedBytes = encrypted.getBytes(StandardCharsets.UTF_8);
            final byte[] decodedBytes = Base64.getDecoder().decode(encryptedBytes);
            final byte[] decryptedBytes = desCipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setModel(final QuestionModel questionModel) {
       model = questionModel;
       // Each call adds another listener and rebuilds the factory map.
       questionModel.addListener(this);



       answerManagerFactory = new EnumMap<QuestionType, AnswerManagerFactory>(QuestionType.class);
       // These lambdas ignore their argument and look up the label text each time a manager is
       // created, so the bundle must contain the decrypted key.
       answerManagerFactory.put(QuestionType.OPEN, (y) -> new OpenManager(questionModel, Main.resourceBundle.getString(K_OPEN))); answerManagerFactory.put(QuestionType.OPENI, (y) -> new OpenManager(questionModel, Main.resourceBundle.getString(K_OPENI)));
        answerManagerFactory.put(QuestionType.MCS, McsManager::new);
        answerManagerFactory.put(QuestionType.MCC, MccManager::new);
        answerManagerFactory.put(QuestionType.MCI, MciManager::new);
        answerManagerFactory.put(QuestionType.MR, MrManager::new);
    }

    @Override
    public void invalidated(Observable observable) {

        // Old styles and children are removed first so the previous question's options don't stay
        // on screen.
        this.getStyleClass().clear();
        this.getChildren().clear();

        // get returns null for a type without a map entry, which would throw here; all six
        // registered types are covered.
        this.getChildren().addAll(answerManagerFactory.get(model.getQuestion().getQuestionType()).createAnswerManager(model).getAnswerOptions());

        // The scene is null until this box is attached; sizeToScene refits the window to the new
        // options.
        if (this.getScene()  != null)
            this.getScene().getWindow().sizeToScene();
    }
}
