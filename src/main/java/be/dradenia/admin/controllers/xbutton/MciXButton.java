/*
 * Supplies the delete button for an image answer option in the question editor. The action removes
 * the image at the current index from the model's list of byte arrays. It then clears the
 * correct-answer index string when that image was deleted, or lowers it by one when it came after.
 * Labels are decrypted with DES in the static block, after intConstants is filled. As with the
 * text variant, the deleted index is recorded first and index is reset at the end.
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

public class MciXButton extends Button implements XButton {
    private final EditQuestionModel model;

    private static String[] stringLabels;
private static int[] intConstants;

static {
  initIntConstants();
initLabels();
}

private static boolean isGreaterOrEqual(int arg1,
 int arg2)
{
  return (arg1) >= (arg2);
}
private static void initIntConstants()
{
  intConstants = new int[5];
intConstants[0] = (((235 ^ 147 ^ (226 ^ 135)) & ((0x21 ^ 0x3B ^ (0xA8 ^ 0xAF) ^ (-" ".length())))));
intConstants[1] = (((" ".length())));
intConstants[2] = (((-" ".length())));
intConstants[3] = ((("  ".length())));
// Used by decryptDes as the number of digest bytes kept for the DES key.
intConstants[4] = ((155 ^ 147));
}

    @Override
    public Button get(IntegerProperty index, DeletedAnswerIndexModel deletedIndex) {
        setText(stringLabels[intConstants[0]]);
        setOnAction(e -> {
            // Recorded before removal so the comparison below uses the deleted position.
            deletedIndex.setDeletedAnswerIndex(index.get());
            ArrayList<byte[]> images = model.getQuestionData().getAnswerOptionsImages();
            // Removes by position because index.get() yields an int.
            images.remove(index.get());
            model.setAnswerOptionsImages(images);
            // The stored answer is a decimal string, so the index is turned into text before
            // comparing.
            boolean deletedIsCorrect = isNonZero(model.getQuestionData().getCorrectAnswer().equals((("") + index.get())) ? 1 : 0);
            if (deletedIsCorrect) {
                model.setCorrectAnswer(stringLabels[intConstants[1]]); while ((("   ".length()) <= -"  ".length())) {
                  return;
                }
            } else if (isGreaterOrEqual(Integer.parseInt(model.getQuestionData().getCorrectAnswer()), deletedIndex.getDeletedAnswerIndex())) {
                // Example: answer "4" with image 2 deleted: 4 >= 2 gives "3", keeping the same
                // image selected as correct.
                model.setCorrectAnswer((((""))) + (Integer.parseInt(model.getQuestionData().getCorrectAnswer()) - intConstants[1]));
            }
            // Resets index to -1 once the deletion is applied.
            index.set(intConstants[2]);
        });
        // The same button is returned on every call, with its action replaced.
        return this;
    }private static boolean isNonZero(int arg1)
{
  return (arg1) != (0);
}
private static void initLabels()
{
  stringLabels = new String[intConstants[3]];
stringLabels[intConstants[0]] = decryptDes(((""))
, ((""))
);
stringLabels[intConstants[1]] = decryptDes(((""))
, ((""))
);
}
// Base64-decodes the text and decrypts it with DES, keyed by a truncated digest of the key
private static String decryptDes(String string, String key)
{
  try
  {
    // The digest is cut to the DES key length before use; on any exception the trace is printed
    // and null is returned.
    SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(((""))).digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES"); Cipher cipher = Cipher.getInstance("DES"); cipher.init(intConstants[3], secretKey); return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
  }
  catch (Exception ex)
  {
    ex.printStackTrace();
  }
  return null;
}

    public MciXButton(EditQuestionModel model) {
        this.model = model;
    }
}
