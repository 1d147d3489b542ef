/*
 * Builds a titled pane holding a prompt label, one answer row per existing answer option, and a
 * button that appends a new option. Rows come from one shared AnswerPossibility, which turns an
 * index property into a node. Adding an option first writes a grown list back to the
 * EditQuestionModel, image bytes for MCI questions and text otherwise, and then asks for the row
 * at the new last index. Labels and the default option text come from static tables that a static
 * initializer fills.
 */
package be.dradenia.admin.editcontrolsui;

import be.dradenia.admin.AnswerPossibility;
import be.dradenia.admin.DeletedAnswerIndexModel;
import be.dradenia.admin.EditQuestionModel;
import be.dradenia.flash.Main;
import be.dradenia.viewer.QuestionType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class M_EditControlsUIMaker extends EditControlsUIMaker {

	private final AnswerPossibility answerPossibility;

	public M_EditControlsUIMaker(final EditQuestionModel model, final Window window, final String prompt,
			final int nbOfAnswerOptions) {
		super(model, window);
		// One AnswerPossibility serves both the initial rows and rows added later, so every row is
		// built the same way.
		this.answerPossibility = new AnswerPossibility(model, window, new DeletedAnswerIndexModel(-1));

		final VBox answersVBox = new VBox();
		final VBox vboxForAddAndAnswers = new VBox();

		TitledPane tpane = new TitledPane(Main.resourceBundle.getString(stringConstants[0]),
				vboxForAddAndAnswers);

		// intConstants[1] is 0, so this condition is false and the pane cannot be collapsed.
		tpane.setCollapsible(intConstants[1] != 0);
		int i = intConstants[1];
		// Indexes run from 0 to nbOfAnswerOptions - 1. With 3 options, rows 0, 1 and 2 are built,
		// and with 0 or fewer no row is added.
		while (isLess(i, nbOfAnswerOptions)) {
			answersVBox.getChildren().add(this.answerPossibility
					.get(new SimpleIntegerProperty(i)));
			i++;
		}

		Button addAnswer = new Button(Main.resourceBundle.getString(stringConstants[1]));
		// The handler captures answersVBox, so each new row is placed below the existing ones.
		addAnswer.setOnAction(event -> addAnswerOption(answersVBox));

		vboxForAddAndAnswers.getChildren().addAll(new Label(prompt), answersVBox, addAnswer);

		this.nodes.add(tpane);
	}

	private static boolean isLess(int intVal1, int intVal2) {
		return intVal1 < intVal2;
	}

	private void addAnswerOption(VBox answersVBox) {
		SimpleIntegerProperty index;
		// Identity comparison. MCI questions keep their answer options as image byte arrays rather
		// than strings.
		if (isSameObject(this.model.getQuestionData().getQuestionType(), QuestionType.MCI)) {

			// Image mode
			ArrayList<byte[]> images = this.model.getQuestionData().getAnswerOptionsImages();
			// A null entry holds the new slot until an image is supplied for it.
			images.add(null);
			this.model.setAnswerOptionsImages(images);
			// intConstants[2] is 1, so a list that grows to 3 entries yields index 2, the entry
			// just added.
			index = new SimpleIntegerProperty(images.size() - intConstants[2]);
		} else {

			if (isSameObject(this.model.getQuestionData().getQuestionType(), QuestionType.MR)) {
				// For MR questions, the correct answer is passed back to the model in its string
				// form before the option list grows.
				this.model.setCorrectAnswer(this.model.getQuestionData().getCorrectAnswer() + "");
			}

			// String mode
			ArrayList<String> options = this.model.getQuestionData().getAnswerPossibilities();
			// The new option starts with the default text held in stringConstants[2].
			options.add(stringConstants[2]);
			this.model.setAnswerOptions(options);
			index = new SimpleIntegerProperty(options.size() - intConstants[2]);
		}
		// The row is requested only after the model holds the longer list, so its index points at
		// an existing entry.
		answersVBox.getChildren().add(this.answerPossibility.get(index));
	}

	private static boolean isSameObject(Object val1, Object val2) {
		return val1 == val2;
	}

	private static String[] stringConstants;
	private static int[] intConstants;

	static {
		initInts();
		initStrings();
	}

	private static void initStrings() {
		stringConstants = new String[3];
		stringConstants[0] = decodeXor("", "");
		stringConstants[1] = decodeXor("", "");

		stringConstants[2] = decryptString("", "");
	}

	private static void initInts() {
		intConstants = new int[5];
		intConstants[0] = -1;
		intConstants[1] = 0;
		intConstants[2] = 1;
		intConstants[3] = 3;
		intConstants[4] = 2;
	}

	/**
	 * Hashes the password and uses the digest as the key. Mode 2 is Cipher.DECRYPT_MODE. The
	 * content is Base64-decoded, decrypted and read as UTF-8. On any exception the stack trace is
	 * printed and null is returned.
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

	/**
	 * Base64-decodes the input, then XORs each char with the key, cycling through it. With a
	 * 3-char key, char 4 uses key[1].
	 */
	private static String decodeXor(String encodedString, String keyStr) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] key = keyStr.toCharArray();
		for (int i = 0, j = 0; i < encodedString.length(); i++, j++) {
			result.append((char) (encodedString.charAt(i) ^ key[j % key.length]));
		}
		return String.valueOf(result);
	}
}
