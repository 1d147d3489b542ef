/*
 * Builds the shared part of a question editor: a two-column grid with an editable title, the
 * read-only type, an editable question text and an image picker. Each control writes its changes
 * straight into the EditQuestionModel, and the image preview and both image buttons are bindings
 * that recompute from the model whenever it signals a change. The grid is built once in the
 * constructor and stored in a list that subclasses can extend and callers fetch through
 * getEditControlsUI.
 */
package be.dradenia.admin.editcontrolsui;

import be.dradenia.admin.EditQuestionModel;
import be.dradenia.flash.ErrorMessage;
import be.dradenia.flash.Main;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javafx.beans.binding.Bindings;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * An EditControlsUIMaker makes EditControlsUI when it is constructed
 */
public abstract class EditControlsUIMaker {
    /**
     * Owner window passed to the file chooser, so the dialog opens attached to it.
     */
    private final Window window;

    protected final EditQuestionModel model;
    /**
     * The constructor puts the common grid first; subclasses can reach this protected list and
     * append their own controls after it.
     */
    protected final ArrayList<Node> nodes;


    public EditControlsUIMaker(EditQuestionModel model, Window window) {
        this.window = window;
        this.model = model;
        nodes = new ArrayList<>();
        // This runs inside the superclass constructor, before any subclass constructor body, so
        // createGridPane must rely only on model and window, which are set above.
        nodes.add(createGridPane());
    }

    /**
     * Create the UI used for editing a question
     * @return a gridPane that contains the editing options
     */
    private GridPane createGridPane() {
        GridPane gridPane = new GridPane();
        // The first column, holding the labels, is fixed at 75 pixels; the editors in column 1
        // take the rest, with the title field growing through Hgrow.
        gridPane.getColumnConstraints().add(new ColumnConstraints(75));

        gridPane.add(new Label(Main.resourceBundle.getString("Title")), 0, 0);
        gridPane.add(new Label(Main.resourceBundle.getString("Type")), 0, 1);
        gridPane.add(new Label(Main.resourceBundle.getString("Text")), 0, 2);
        gridPane.add(new Label(Main.resourceBundle.getString("Images")), 0, 3);

        TextField textField = new TextField(model.getQuestionInfo().title());
        // Every keystroke goes straight to the model; there is no separate save step here.
        textField.textProperty().addListener((observable, oldValue, newValue) -> model.setTitle(newValue));
        gridPane.add(textField, 1, 0);
        GridPane.setHgrow(textField, Priority.ALWAYS);

        gridPane.add(new Label(model.getQuestionInfo().type()), 1, 1);

        TextArea textArea = new TextArea(model.getQuestionData().getQuestionSentence());
        textArea.setWrapText(true);
        textArea.textProperty().addListener((observable, oldValue, newValue) -> model.setQuestionSentence(newValue));
        gridPane.add(textArea, 1, 2);

        ImageView imageView = new ImageView();
        // Using the model as the binding dependency makes the preview, and the button bindings
        // below, recompute whenever the model invalidates, for example after setQuestionImage.
        imageView.imageProperty().bind(Bindings.createObjectBinding(
                () -> new Image(new ByteArrayInputStream(model.getQuestionData().getQuestionImage())), model));

        Button addImage = new Button();
        Button deleteImage = new Button(Main.resourceBundle.getString("Remove"));

        // An empty byte array counts as no image: the button then reads AddImage, otherwise
        // Change, and the remove button is visible only for a non-empty array.
        addImage.textProperty().bind(Bindings.createStringBinding(
                () -> Arrays.equals(model.getQuestionData().getQuestionImage(), new byte[0]) ?
                        Main.resourceBundle.getString("AddImage") : Main.resourceBundle.getString("Change"),
                model));
        deleteImage.visibleProperty().bind(Bindings.createBooleanBinding(
                () -> !Arrays.equals(model.getQuestionData().getQuestionImage(), new byte[0]), model));

        addImage.setOnAction(this::chooseImage);
        deleteImage.setOnAction(event -> model.setQuestionImage(null));

        gridPane.add(new VBox(imageView, new HBox(addImage, deleteImage)), 1, 3);

        return gridPane;
    }

    /**
     * Lets the user choose an image from the system
     * @param actionEvent  Unused
     */
    private void chooseImage(ActionEvent actionEvent) {
        FileChooser chooser = new FileChooser();
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Image Files", "*.bmp", "*.gif", "*.jpg", "*.jpeg", "*.png"));

        File file = chooser.showOpenDialog(window);
        if(file != null){
            try {
                // The whole file is read into memory, and its bytes are stored as read.
                model.setQuestionImage(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                // If the read fails, an error dialog is shown and the model keeps its previous
                // image.
                new ErrorMessage(false, "Kon de afbeelding niet selecteren.").show();
            }
        }

    }

    /**
     * Returns the live list itself, not a copy, so callers see and can change the same nodes.
     */
    public ArrayList<Node> getEditControlsUI() {
        return nodes;
    }

}
