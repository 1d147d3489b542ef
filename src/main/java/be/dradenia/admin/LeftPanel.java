/*
 * Shows the stored questions in a two-column table with buttons to add or delete one, and keeps
 * the right panel showing whichever question is selected. Every database read or write opens its
 * own data access context from the provider and closes it when done. The panel is disabled while a
 * question is being edited, and once editing ends the table is reloaded. A reload keeps the
 * selection by row position, and a change of selection refreshes both the right panel and the
 * delete button.
 */
package be.dradenia.admin;

import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;
import be.dradenia.flash.database_access.DataAccessContext;
import be.dradenia.flash.database_access.DataAccessException;
import be.dradenia.flash.database_access.QuestionDAO;
import be.dradenia.flash.database_access.jdbc.JDBCDataAccessProvider;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class LeftPanel extends VBox {

    private final JDBCDataAccessProvider dap;
    private final RightPanel rightpanel;
    private ObservableList<QuestionInfo> tableValues;
    private final TableView<QuestionInfo> tableView;
    private final Button deleteQuestionButton;

    public LeftPanel(JDBCDataAccessProvider dap, BooleanProperty editingQuestion, RightPanel rightpanel) {
        this.dap = dap;
        this.rightpanel = rightpanel;
        // The whole panel, table and buttons included, is disabled while editing, so the selection
        // cannot change in the middle of an edit.
        this.disableProperty().bind(editingQuestion);

        tableView = new TableView<>();

        TableColumn<QuestionInfo, String> titleColumn = new TableColumn<>(Main.resourceBundle.getString("Title"));
        TableColumn<QuestionInfo, String> typeColumn = new TableColumn<>(Main.resourceBundle.getString("Type"));

        // The two columns take 40% and 60% of the table width and follow it when the table is
        // resized.
        titleColumn.prefWidthProperty().bind(tableView.widthProperty().multiply(0.4));
        typeColumn.prefWidthProperty().bind(tableView.widthProperty().multiply(0.6));

        titleColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().title()));
        typeColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().type()));

        // Sorting is off, so rows stay in the order returned by findQuestionInfos, which the
        // position-based selection in fillTableView and addQuestion depends on.
        titleColumn.setSortable(false);
        typeColumn.setSortable(false);

        tableView.getColumns().add(titleColumn);
        tableView.getColumns().add(typeColumn);

        fillTableView();

        Button addQuestionButton = new Button(Main.resourceBundle.getString("AddQuestion"));
        deleteQuestionButton = new Button(Main.resourceBundle.getString("DeleteQuestion"));
        deleteQuestionButton.setDisable(true);

        addQuestionButton.setOnAction(ev -> addQuestion(ev));
        deleteQuestionButton.setOnAction(ev -> deleteQuestion(ev));

        // This runs only when editing ends (old value true), so saved changes to a title or type
        // appear in the table.
        editingQuestion.addListener((obs, oldV, newV) -> {
            if (oldV) {
                fillTableView();
            }
        });

        // Refresh panels
        tableView.getSelectionModel().selectedItemProperty().addListener((obs, oldV, newV) -> {
            // The right panel reads the current selection itself, so it stays in sync with the
            // table.
            fillRightPanel();
            this.deleteQuestionButton.disableProperty().set(newV == null);
        });

        getChildren().addAll(
                tableView,
                new HBox(addQuestionButton, deleteQuestionButton)
        );

        // No row is selected yet, so the right panel starts on its no-question screen.
        fillRightPanel();
    }

    /**
     * Fills the table view based on information in the database.
     */
    private void fillTableView() {
        try (DataAccessContext dac = dap.getDataAccessContext()) {
            // The index is read before setItems replaces the rows, because that clears the
            // selection; for example, if row 3 was selected, row 3 of the reloaded list is
            // selected, whichever question it now holds.
            int selectedIndex = tableView.getSelectionModel().getSelectedIndex();
            QuestionDAO dao = dac.getQuestionDAO();
            // If loading fails, tableValues and the table keep their previous contents.
            tableValues = FXCollections.observableArrayList(dao.findQuestionInfos());
            tableView.setItems(tableValues);
            tableView.getSelectionModel().select(selectedIndex);
        } catch (DataAccessException e) {
            (new ErrorMessage(true, Main.resourceBundle.getString("ProblemLoadingDatabase"))).show();
        }
    }

    /**
     * Fills the right panel with the information of the selected question.
     */
    private void fillRightPanel() {
        QuestionInfo selectedQuestion = tableView.getSelectionModel().getSelectedItem();
        if (selectedQuestion == null) {
            rightpanel.showNoQuestionSelectedScreen();
        } else {
            rightpanel.showEditQuestionScreen(selectedQuestion);
        }
    }

    /**
     * Any new question is assumed to be appended last: with 4 rows before and 5 after, row 4 is
     * selected and shown.
     */
    private void addQuestion(ActionEvent ev) {
        int amountOfQuestionsBefore = tableValues.size();
        AddNewQuestionWindow addNewQuestionWindow = new AddNewQuestionWindow(dap);
        // This blocks until the add window is closed, so the reload sees whatever it saved.
        addNewQuestionWindow.showAndWait();

        fillTableView();
        int amountOfQuestionsAfter = tableValues.size();
        if (amountOfQuestionsBefore < amountOfQuestionsAfter) {
            tableView.getSelectionModel().select(amountOfQuestionsAfter - 1);
            fillRightPanel();
        }
    }

    private void deleteQuestion(ActionEvent ev) {
        try (DataAccessContext dac = dap.getDataAccessContext()) {
            QuestionDAO dao = dac.getQuestionDAO();
            // The delete button is enabled only while a row is selected, so the selected item is
            // not null here.
            dao.deleteQuestion((tableView.getSelectionModel().getSelectedItem()).questionId());
            // Clearing first makes fillTableView restore index -1, so no row is selected after the
            // reload and the right panel shows its no-question screen.
            tableView.getSelectionModel().clearSelection();
            this.fillTableView();
            this.fillRightPanel();
        } catch (DataAccessException ex) {
            (new ErrorMessage(false, Main.resourceBundle.getString("CouldntRemoveQuestionFromDatabase"))).show();
        }
    }

}
