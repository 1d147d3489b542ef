package be.dradenia.admin;

import be.dradenia.flash.ChangeLanguage;
import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;
import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;
import be.dradenia.flash.database_access.QuestionDAO;
import be.dradenia.flash.database_access.jdbc.JDBCDataAccessProvider;
import be.dradenia.viewer.FlashViewerCompanion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Companion for the start window
 */
public class StartWindowCompanion {
	private static final String[] STRINGS = {
			xorDecode("", ""),
			decryptDes("", ""),
			decryptDes("", ""),
			decrypt("", ""),
			xorDecode("", ""),
			decrypt("", ""),
			decryptDes("", ""),
			decrypt("", ""),
			decrypt("", "")
	};
	
	private final FileChooser fileChooser;
	private final Stage stage;
	@FXML private BorderPane borderPane;
	private JDBCDataAccessProvider dap;
	
	public StartWindowCompanion(Stage stage) {
		fileChooser = new FileChooser();
		fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(
				""+Main.resourceBundle.getString(STRINGS[0]),
				STRINGS[1]
		));
		this.stage = stage;
	}

	/**
	 * Opens a dialog that lets the user change the program's language.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@FXML
	private void changeLanguage(ActionEvent event) {
		ChangeLanguage changeLanguage = new ChangeLanguage();
		changeLanguage.showAndWait();
	}

	/**
	 * Allows the user to choose a database to open and start the editor with
	 */
	@FXML
	private void openDatabase(ActionEvent event) {
		fileChooser.setTitle(
				Main.resourceBundle.getString(STRINGS[4])
		);
		File file = this.fileChooser.showOpenDialog(
				this.borderPane.getScene().getWindow()
		);
		if (file != null) {
			this.dap
					= new JDBCDataAccessProvider(file.getPath());
			this.borderPane.setCenter(new MainWindow(this.dap));
		}
	}

	/**
	 * Lets the user choose a database file using a {@link FileChooser}. An
	 * existing file is opened; otherwise a new database with the required
	 * tables is created and opened.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@FXML
	private void createDatabase(ActionEvent event) {
		fileChooser.setTitle(
				Main.resourceBundle.getString(STRINGS[2])
		);
		File file = this.fileChooser.showSaveDialog(
				this.borderPane.getScene().getWindow()
		);
		if (file != null) {
			if (file.isFile()) {
				//open database
				this.dap
						= new JDBCDataAccessProvider(file.getPath());
				this.borderPane.setCenter(
						new MainWindow(this.dap)
				);
			} else {
				//create and open database
				this.dap
						= new JDBCDataAccessProvider(file.getPath());
				
				try (DataAccessContext context = this.dap
						.getDataAccessContext()) {
					QuestionDAO questionDao = context.getQuestionDAO();
					questionDao.createQuestionsPartsTables();
					
					this.borderPane.setCenter(
							new MainWindow(this.dap)
					);
				} catch (DataAccessException e) {
					new ErrorMessage(
							true,
							Main.resourceBundle.getString(
									STRINGS[3]
							)
					).show();
				}
				
			}
		}
	}


	/**
	 * This method closes the program.
	 */
	@FXML
	private void closeProgram(ActionEvent event) {
		Platform.exit();
	}
	
	/**
	 * Opens a database file selector and, after choosing a database, switches
	 * the stage to the viewer, with a {@link FlashViewerCompanion} that opens
	 * the chosen database.
	 * <p>
	 * Cancelling the choosing action does not change the view.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@FXML
	private void startViewer(ActionEvent event) {
		fileChooser.setTitle(
				Main.resourceBundle.getString(STRINGS[5])
		);
		File file = this.fileChooser.showOpenDialog(
				this.borderPane.getScene().getWindow()
		);
		if (file != null) {
			FlashViewerCompanion flashViewerCompanion
					= new FlashViewerCompanion(
							new JDBCDataAccessProvider(
									file.getPath()
							)
			);
			
			FXMLLoader fxmlLoader = new FXMLLoader(
				Main.class.getResource(STRINGS[6])
			);
			fxmlLoader.setController(flashViewerCompanion);
			
			try {
				stage.setScene(new Scene(fxmlLoader.load()));
			} catch (Exception e) {
				new ErrorMessage(false,
						Main.resourceBundle.getString(
								STRINGS[7]
						)
				).show();
			}
			stage.setTitle(STRINGS[8]);
			stage.show();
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
	 * Decrypts a Base64 string with DES, using the first 8 bytes of the digest
	 * of the given key
	 */
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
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
