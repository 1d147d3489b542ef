package be.dradenia.admin;

import be.dradenia.flash.database_access.jdbc.JDBCDataAccessProvider;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.SplitPane;

/**
 * This {@code SplitPane} is placed in the middle of the start window. It's
 * essentially a container for the {@link LeftPanel} and {@link RightPanel}
 */
public class MainWindow extends SplitPane {
	
	/**
	 * Constructor method for this class. Performs several operations such as 
	 * initializing the {@code booleanProperty}
	 */
	public MainWindow(JDBCDataAccessProvider dataAccessProvider) {
		BooleanProperty editingQuestion = new SimpleBooleanProperty();
		
		RightPanel rightPanel = new RightPanel(editingQuestion, dataAccessProvider);
		LeftPanel leftPanel = new LeftPanel(dataAccessProvider, editingQuestion, rightPanel);
		
		this.getItems().add(leftPanel);
		this.getItems().add(rightPanel);
		
		this.setDividerPositions(0.4, 0.6);
	}
}
