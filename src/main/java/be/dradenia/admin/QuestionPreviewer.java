package be.dradenia.admin;

import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;
import be.dradenia.viewer.FlashViewerCompanion;
import be.dradenia.viewer.answer_data.QuestionData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shows a preview of a question in a separate window
 */
public class QuestionPreviewer {
	private static final String[] STRINGS = {
			xorDecode("", ""),
			decrypt("", "")
	};
	
	private final Stage stage;
	
	public QuestionPreviewer() {
		stage = new Stage();
	}
	
	/**
	 * Shows or closes the preview for the question
	 * @param showPreview {@code true} to show the preview, {@code false} to close
	 *                 it
	 * @param questionData Data regarding the question
	 */
	public void show(boolean showPreview, QuestionData questionData) {
		FXMLLoader fxmlLoader = new FXMLLoader(
				Main.class.getResource(STRINGS[0])
		);

		if (showPreview) {
			fxmlLoader.setController(new FlashViewerCompanion(questionData));
			try {
				stage.setScene(new Scene(fxmlLoader.load()));
			} catch (IOException e) {
				new ErrorMessage(false,
						Main.resourceBundle.getString(STRINGS[1])).show();
			}
			stage.show();
		} else {
			stage.close();
		}
	}
	
	/**
	 * Decodes a Base64 string and XORs it with the given key
	 */
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
	
	/**
	 * Decrypts a Base64 string with a key derived from the digest of the given
	 * key
	 */
	private static String decrypt(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
