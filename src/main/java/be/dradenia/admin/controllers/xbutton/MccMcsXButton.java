/*
 * Supplies the delete button for a text answer option in the question editor. The action removes
 * the option at the current index from the model's list. It then clears the stored correct answer,
 * a decimal index string, if that option was deleted, or shifts the answer down by one if it lay
 * after the deleted one. The static block fills intConstants before initLabels reads them. The
 * deleted index is recorded in the shared DeletedAnswerIndexModel before the list changes, and
 * index is reset last.
 */
package be.dradenia.admin.controllers.xbutton;

import be.dradenia.admin.DeletedAnswerIndexModel;
import be.dradenia.admin.EditQuestionModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.Button;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MccMcsXButton extends Button implements XButton {
    private final EditQuestionModel model;

    private static int[] intConstants;
private static String[] stringLabels;

static {
  // The order matters: initLabels uses intConstants to size and index stringLabels, so the
  // constants must be set first.
  initIntConstants();
initLabels();
}

private static boolean isLessThan(int p0, int p1)
{
  return (p0) < (p1);
}
private static String decrypt(String string, String key)
{
  try
  {
    // Uses the digest of the key as the secret key and decrypts the Base64-decoded text; any
    // exception is printed and null is returned, so a label may be null.
    SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(((""))).digest(key.getBytes(StandardCharsets.UTF_8)), ((""))); Cipher cipher = Cipher.getInstance(((""))); cipher.init(intConstants[3], secretKey); return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
  }
  catch (Exception ex)
  {
    ex.printStackTrace();
  }
  return null;
}
private static boolean isNonZero(int p0)
{
  return (p0) != (0);
}

    public MccMcsXButton(EditQuestionModel model) {
        this.model = model;
    }private static void initIntConstants()
{
  intConstants = new int[4];
intConstants[0] = (((168 + 106 - 245 + 150) ^ (51 + 57 - -54 + 0)) & ((0xF8 ^ 0xAB ^ (0x31 ^ 0x73) ^ (-" ".length()))));
intConstants[1] = (((" ".length())));
intConstants[2] = (((-" ".length())));
intConstants[3] = ((("  ".length())));
}
// Base64-decodes the text and XORs each character with the repeating key
private static String xorDecode(String encoded, String key)
{
  // The key position starts at the offset in intConstants[0] and wraps by modulo over the key
  // length, so short keys repeat.
  encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder decoded = new StringBuilder(); char[] keys = key.toCharArray(); int curr_ = intConstants[0]; for (char c : encoded.toCharArray()) { decoded.append(((char) (c ^ keys[((curr_)++) % keys.length])));
} while (((("".length()) <= -"  ".length()))); return String.valueOf(decoded);
}

    @Override
    public Button get(IntegerProperty index, DeletedAnswerIndexModel deletedIndex) {
        setText(stringLabels[intConstants[0]]);
        setOnAction(e -> {
            // Stored before the list changes so the shift test below can compare against the
            // deleted position.
            deletedIndex.setDeletedAnswerIndex(index.get());
            ArrayList<String> options = model.getQuestionData().getAnswerPossibilities();
            // index.get() is an int, so this removes by position, not by value.
            options.remove(index.get());
            model.setAnswerOptions(options);
            // Compares as text: a stored answer of "2" matches index 2 because "" + 2 is "2".
            boolean deletedIsCorrect = isNonZero(model.getQuestionData().getCorrectAnswer().equals((("") + index.get())) ? 1 : 0);
            if (deletedIsCorrect) {
                model.setCorrectAnswer(stringLabels[intConstants[1]]); while ((("".length()) <= -"  ".length())) {
                  return;
                }
            } else if (isGreaterOrEqual(Integer.parseInt(model.getQuestionData().getCorrectAnswer()), deletedIndex.getDeletedAnswerIndex())) {
                // Example: correct answer "3" and option 1 deleted: 3 >= 1, so it becomes 3 - 1 =
                // "2" and still names the same option; equality never reaches here because the
                // first branch catches it.
                model.setCorrectAnswer((((""))) + (Integer.parseInt(model.getQuestionData().getCorrectAnswer()) - intConstants[1]));
            }
            // Resets index to -1, the negated length of a one-space string, after the deletion.
            index.set(intConstants[2]);
        });
        // Returns this same instance, so each call to get sets the text and replaces the action on
        // one button.
        return this;
    }private static boolean isGreaterOrEqual(int p0,
 int p1)
{
  return (p0) >= (p1);
}
private static void initLabels()
{
  stringLabels = new String[intConstants[3]];
stringLabels[intConstants[0]] = xorDecode(((""))
, ((""))
);
stringLabels[intConstants[1]] = decrypt(((""))
, ((""))
);
}
}
