package be.dradenia.admin;

import be.dradenia.flash.Main;
import be.dradenia.flash.database_access.jdbc.JDBCDataAccessProvider;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javafx.beans.property.BooleanProperty;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

/**
 * This {@code ScrollPane} is placed on the right side of the
 * {@link be.dradenia.admin.MainWindow}. It's essentially a container for the
 * editing screen as well as a screen for when no question has been selected.
 */
public class RightPanel extends ScrollPane {
	private static final String[] STRINGS = {
			xorDecode("", ""),
			xorDecode("", ""),
			xorDecode("", "")
	};
	
	private final VBox scrollPaneContent;
	private final BooleanProperty editingQuestion;
	private final JDBCDataAccessProvider dap;

	/**
	 * Constructor method for this class. Performs several operations such as 
	 * initializing a {@code VBox} to be used as the scrollPane's content.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public RightPanel(
			BooleanProperty editingQuestion,
			JDBCDataAccessProvider dap) {
		this.editingQuestion = editingQuestion;
		this.dap = dap;
		
		this.scrollPaneContent = new VBox();
		this.setContent(this.scrollPaneContent);
		this.setFitToHeight(true);
		this.setFitToWidth(true);
	}
	
	// region View Methods
	/**
	 * This method displays a text if no question is currently being edited
	 */
	public void showNoQuestionSelectedScreen() {
		clearPanel(STRINGS[0]);
		this.scrollPaneContent.getChildren().add(new Label(
				""+Main.resourceBundle.getString(STRINGS[1])+""
		));
	}
	
	/**
	 * Display the form to change the question's properties.
	 * @param questionInfo The {@link QuestionInfo} of a question. This data is
	 *                     required to edit the question in the database.
	 */
	public void showEditQuestionScreen(QuestionInfo questionInfo) {
		clearPanel(STRINGS[2]);
		this.scrollPaneContent.getChildren().add(new EditQuestionPanel(
				this.editingQuestion,
				this.dap,
				questionInfo,
				this.getScene().getWindow()
		));
	}
	// endregion
	
	// region Support Method
	
	
	private void clearPanel(String styleClass) {
		this.scrollPaneContent.getChildren().clear();
		this.getStyleClass().clear();
		this.getStyleClass().add(styleClass);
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
	// endregion
}
