/*
 * Supplies the delete button for an option in a multiple-response question. Here the correct
 * answer is a string with one character per option. The action removes the option from the model's
 * list and deletes the character at the same position, keeping the two aligned. The deleted index
 * is recorded first in the shared DeletedAnswerIndexModel, and index is reset afterwards. The
 * static block sets intConstants before initLabels decrypts the one label.
 */
package be.dradenia.admin.controllers.xbutton;

import be.dradenia.admin.DeletedAnswerIndexModel;
import be.dradenia.admin.EditQuestionModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.Button;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MrXButton extends Button implements XButton{
    private final EditQuestionModel model;

    private static String[] stringLabels;
private static int[] intConstants;

static {
  initIntConstants();
initLabels();
}

    @Override
    public Button get(IntegerProperty index, DeletedAnswerIndexModel deletedIndex) {
        setText(stringLabels[intConstants[0]]);
        setOnAction(e -> {
            // Recorded before the list and answer string change, so the shared model sees the
            // position that was removed.
            deletedIndex.setDeletedAnswerIndex(index.get());
            ArrayList<String> options = model.getQuestionData().getAnswerPossibilities();
            options.remove(index.get());
            model.setAnswerOptions(options);

            StringBuilder correct = new StringBuilder(model.getQuestionData().getCorrectAnswer());
            // Example: answer "101" with option 1 deleted becomes "11", matching the two options
            // left; the string must have a character at index or this throws.
            correct.deleteCharAt(index.get());
            model.setCorrectAnswer(String.valueOf(correct));

            // Resets index to -1, the negated length of a one-space string.
            index.set(intConstants[1]);
        });
        return this;
    }
// Base64-decodes the text and decrypts it with DES, keyed by a truncated digest of the key
private static String decryptDes(String string, String key)
{
  try
  {
    // Failures are printed and yield null, which would then be set as the button text.
    SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(((""))).digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES"); Cipher cipher = Cipher.getInstance("DES"); cipher.init(intConstants[4], secretKey); return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
  }
  catch (Exception ex)
  {
    ex.printStackTrace();
  }
  return null;
}
private static void initIntConstants()
{
  intConstants = new int[5];
intConstants[0] = (((109 + 92 - 2 + 16) ^ (120 + 100 - 108 + 86)) & ((0x6D ^ 0x46 ^ (0x87 ^ 0xBD) ^ (-" ".length()))));
intConstants[1] = (((-" ".length())));
intConstants[2] = (((" ".length())));
intConstants[3] = ((144 ^ 152));
intConstants[4] = ((("  ".length())));
}
private static void initLabels()
{
  // Sized by intConstants[2], the length of a one-space string, for the single label.
  stringLabels = new String[intConstants[2]];
stringLabels[intConstants[0]] = decryptDes(((""))
, ((""))
);
}

    public MrXButton(EditQuestionModel model) {
        this.model = model;
    }
}
