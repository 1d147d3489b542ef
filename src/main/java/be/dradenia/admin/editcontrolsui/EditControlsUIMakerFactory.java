/*
 * Declares the single factory method through which callers obtain an EditControlsUIMaker.
 */
package be.dradenia.admin.editcontrolsui;

public interface EditControlsUIMakerFactory {
    EditControlsUIMaker createEditControlsUIMaker();
}
