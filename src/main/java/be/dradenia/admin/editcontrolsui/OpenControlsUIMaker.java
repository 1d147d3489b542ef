/*
 * Builds a row with a label and a text field for an open question's correct answer. Each edit in
 * the field is written straight to the model. The style class and the label text come from a
 * static string table. That table is filled after the int table because decryptDes reads
 * intConstants[3].
 */
package be.dradenia.admin.editcontrolsui;

import be.dradenia.admin.EditQuestionModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OpenControlsUIMaker extends EditControlsUIMaker {

	public OpenControlsUIMaker(final EditQuestionModel model, final Window window) {
		super(model, window);

		// The field starts with the answer already stored in the model.
		TextField correctAnswer = new TextField(model.getQuestionData().getCorrectAnswer());
		// Every text change, including each keystroke, updates the model at once.
		correctAnswer.textProperty().addListener((observable, oldValue, newValue) -> model.setCorrectAnswer(newValue));
		HBox correctAnswerHBox = new HBox();
		correctAnswerHBox.getStyleClass().add(stringConstants[0]);
		correctAnswerHBox.getChildren().addAll(new Label(stringConstants[1]), correctAnswer);

		this.nodes.add(correctAnswerHBox);
	}

	private static String[] stringConstants;
	private static int[] intConstants;

	static {
		// This order is required, since decryptDes needs intConstants[3] to be set.
		initInts();
		initStrings();
	}

	private static void initStrings() {
		stringConstants = new String[2];

		stringConstants[0] = decryptDes("", "");
		stringConstants[1] = decryptString("", "");
	}

	/**
	 * Uses the digest of the password as the key, decrypts in mode 2 and decodes the result as
	 * UTF-8. Any failure prints the stack trace and returns null.
	 */
	private static String decryptString(String encryptedContent, String password) {
		String decrypted = null;
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(2, key);
			decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedContent.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	private static String decryptDes(String encryptedStr, String keyStr) {
		String result = null;
		try {
			// The digest is cut to intConstants[3] bytes, 8, which is the DES key size.
			SecretKeySpec keySpecification = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, keySpecification);
			result = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedStr.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void initInts() {
		intConstants = new int[4];

		intConstants[0] = 0;
		intConstants[1] = 2;
		intConstants[2] = 1;

		// 8 bytes is the key length that decryptDes passes to Arrays.copyOf.
		intConstants[3] = 8;
	}
}
