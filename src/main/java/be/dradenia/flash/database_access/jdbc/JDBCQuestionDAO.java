/*
 * Reads and writes quiz questions over one JDBC connection, turning rows into QuestionInfo
 * summaries or full QuestionData objects, and writing questions and their answer parts back. Every
 * SQL text, column label and resource-bundle key comes from the static lookupStrings table, which
 * the static initializer fills once, after the index table constants, so both are ready before any
 * instance exists. Public methods prepare statements, bind parameters by position, run them and
 * close result sets and statements innermost first, adding any close failure to the pending
 * exception as suppressed. An SQLException is rethrown as DataAccessException with a localized
 * message. Reads share two helpers: one maps question rows to QuestionInfo, the other runs a
 * per-question query and passes the collected answers to the factory registered for that
 * question's type.
 */
package be.dradenia.flash.database_access.jdbc;

import be.dradenia.admin.QuestionInfo;
import be.dradenia.flash.Main;
import be.dradenia.flash.database_access.DataAccessException;
import be.dradenia.flash.database_access.QuestionDAO;
import be.dradenia.flash.database_access.factories.M_QuestionDataMaker;
import be.dradenia.flash.database_access.factories.MciQuestionDataMaker;
import be.dradenia.flash.database_access.factories.OpenQuestionDataMaker;
import be.dradenia.flash.database_access.factories.QuestionDataFactory;
import be.dradenia.viewer.QuestionType;
import be.dradenia.viewer.answer_data.QuestionData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Package-private JDBC implementation of QuestionDAO; each instance works only through the
 * Connection it is given and never opens or closes that connection itself.
 */
class JDBCQuestionDAO implements QuestionDAO {
   /**
    * Chooses the maker for each question type when full question data is built; a type without an
    * entry would make get return null in getDataFromQuestionsPartsTables.
    */
   private final EnumMap<QuestionType, QuestionDataFactory> questionDataFactory;
   private final Connection connection;
   /**
    * Static table of statement texts, column labels and bundle keys, shared by all instances and
    * indexed through constants; an entry is null when its decoder failed.
    */
   private static String[] lookupStrings;
   /**
    * Display label per question type, built once per instance from the resource bundle and
    * attached to every QuestionInfo this DAO returns.
    */
   private final EnumMap<QuestionType, String> questionTypeFull;
   /**
    * Index table where each slot holds its own position, so constants[n] is n for n from 0 to 47.
    */
   private static int[] constants;

   static {
      // initConstants must run first, because initStrings indexes lookupStrings through constants
      // and the decoders read constants as well.
      initConstants();
      initStrings();
   }

   /**
    * Stores the connection, then fills both per-instance maps; lookupStrings must already be
    * loaded, which the static initializer guarantees.
    */
   public JDBCQuestionDAO(Connection connection) {
      this.connection = connection;
      this.questionDataFactory = new EnumMap<>(QuestionType.class);
      // MCS, MCC and MR all use the same maker constructor, OPEN and OPENI share another, and MCI
      // has its own.
      this.questionDataFactory.put(QuestionType.MCS, M_QuestionDataMaker::new);
      this.questionDataFactory.put(QuestionType.MCC, M_QuestionDataMaker::new);
      this.questionDataFactory.put(QuestionType.MCI, MciQuestionDataMaker::new);
      this.questionDataFactory.put(QuestionType.MR, M_QuestionDataMaker::new);
      this.questionDataFactory.put(QuestionType.OPEN, OpenQuestionDataMaker::new);
      this.questionDataFactory.put(QuestionType.OPENI, OpenQuestionDataMaker::new);
      this.questionTypeFull = new EnumMap<>(QuestionType.class);
      // Most labels join two bundle entries in order, such as keys at slots 0 and 1 for MCS; a
      // missing key makes getString throw, so construction fails.
      this.questionTypeFull.put(QuestionType.MCS, Main.resourceBundle.getString(lookupStrings[constants[0x0]]) +
              "" + Main.resourceBundle.getString(lookupStrings[constants[0x1]]) + "");
      this.questionTypeFull.put(QuestionType.MCC, Main.resourceBundle.getString(lookupStrings[constants[0x2]]) +
              "" + Main.resourceBundle.getString(lookupStrings[constants[0x3]]) + "");
      this.questionTypeFull.put(QuestionType.MCI, Main.resourceBundle.getString(lookupStrings[constants[0x4]]) +
              "" + Main.resourceBundle.getString(lookupStrings[constants[0x5]]) + "");
      // MR is the only type whose label comes from a single bundle entry.
      this.questionTypeFull.put(QuestionType.MR, Main.resourceBundle.getString(lookupStrings[constants[0x6]]));
      this.questionTypeFull.put(QuestionType.OPEN, Main.resourceBundle.getString(lookupStrings[constants[0x7]]) +
              "" + Main.resourceBundle.getString(lookupStrings[constants[0x8]]) + "");
      this.questionTypeFull.put(QuestionType.OPENI, Main.resourceBundle.getString(lookupStrings[constants[0x9]]) +
              "" + Main.resourceBundle.getString(lookupStrings[constants[0xa]]) + "");
   }

   /**
    * Fills 48 slots, 0 through 47, each with its own index, so later reads such as constants[0x8]
    * give 8.
    */
   private static void initConstants() {
      constants = new int[0x30];
      constants[0x0] = 0x0;
      constants[0x1] = 0x1;
      constants[0x2] = 0x2;
      constants[0x3] = 0x3;
      constants[0x4] = 0x4;
      constants[0x5] = 0x5;
      constants[0x6] = 0x6;
      constants[0x7] = 0x7;
      constants[0x8] = 0x8;
      constants[0x9] = 0x9;
      constants[0xa] = 0xa;
      constants[0xb] = 0xb;
      constants[0xc] = 0xc;
      constants[0xd] = 0xd;
      constants[0xe] = 0xe;
      constants[0xf] = 0xf;
      constants[0x10] = 0x10;
      constants[0x11] = 0x11;
      constants[0x12] = 0x12;
      constants[0x13] = 0x13;
      constants[0x14] = 0x14;
      constants[0x15] = 0x15;
      constants[0x16] = 0x16;
      constants[0x17] = 0x17;
      constants[0x18] = 0x18;
      constants[0x19] = 0x19;
      constants[0x1a] = 0x1a;
      constants[0x1b] = 0x1b;
      constants[0x1c] = 0x1c;
      constants[0x1d] = 0x1d;
      constants[0x1e] = 0x1e;
      constants[0x1f] = 0x1f;
      constants[0x20] = 0x20;
      constants[0x21] = 0x21;
      constants[0x22] = 0x22;
      constants[0x23] = 0x23;
      constants[0x24] = 0x24;
      constants[0x25] = 0x25;
      constants[0x26] = 0x26;
      constants[0x27] = 0x27;
      constants[0x28] = 0x28;
      constants[0x29] = 0x29;
      constants[0x2a] = 0x2a;
      constants[0x2b] = 0x2b;
      constants[0x2c] = 0x2c;
      constants[0x2d] = 0x2d;
      constants[0x2e] = 0x2e;
      constants[0x2f] = 0x2f;
   }

   /**
    * Decodes each of the 47 entries once with one of three decoders; entries 0 through 46 are
    * filled, and an entry stays null if its decoder returned null.
    */
   private static void initStrings() {
      // constants[0x2f] is 47, so the array has exactly the slots 0 through 46 written below.
      lookupStrings = new String[constants[0x2f]];
      lookupStrings[constants[0x0]] = xorDecode("", "");
      lookupStrings[constants[0x1]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x2]] = xorDecode("", "");
      lookupStrings[constants[0x3]] = xorDecode("", "");
      lookupStrings[constants[0x4]] = xorDecode("", "");
      lookupStrings[constants[0x5]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x6]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x7]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x8]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x9]] = xorDecode("", "");
      lookupStrings[constants[0xa]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0xb]] = xorDecode("", "");
      lookupStrings[constants[0xc]] = decryptWithDesKey("", "");
      lookupStrings[constants[0xd]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0xe]] = decryptWithDesKey("", "");
      lookupStrings[constants[0xf]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x10]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x11]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x12]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x13]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x14]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x15]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x16]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x17]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x18]] = xorDecode("", "");
      lookupStrings[constants[0x19]] = xorDecode("", "");
      lookupStrings[constants[0x1a]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x1b]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x1c]] = xorDecode("", "");
      lookupStrings[constants[0x1d]] = xorDecode("", "");
      lookupStrings[constants[0x1e]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x1f]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x20]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x21]] = xorDecode("", "");
      lookupStrings[constants[0x22]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x23]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x24]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x25]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x26]] = xorDecode("", "");
      lookupStrings[constants[0x27]] = xorDecode("", "");
      lookupStrings[constants[0x28]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x29]] = decryptWithDesKey("", "");
      lookupStrings[constants[0x2a]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x2b]] = xorDecode("", "");
      lookupStrings[constants[0x2c]] = xorDecode("", "");
      lookupStrings[constants[0x2d]] = decryptWithDigestKey("", "");
      lookupStrings[constants[0x2e]] = decryptWithDigestKey("", "");
   }

   /**
    * Null test used by the close-on-error blocks below.
    */
   private static boolean isNotNull(Object object) {
      return object != null;
   }

   /**
    * Strict less-than, used as the loop bound in xorDecode.
    */
   private static boolean isLessThan(int i, int length) {
      return i < length;
   }

   /**
    * Derives a key by hashing the UTF-8 bytes of keyString, then Base64-decodes encodedData,
    * decrypts it and reads the plain bytes as UTF-8; any failure prints the stack trace and
    * returns null.
    */
   private static String decryptWithDigestKey(String encodedData, String keyString) {
      try {
         SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // constants[0x2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to
         // decrypt.
         cipher.init(constants[0x2], key);
         byte[] decodedData = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));
         return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Reference inequality; for enum constants this matches value inequality.
    */
   private static boolean isNotSame(Object object1, Object object2) {
      return object1 != object2;
   }

   /**
    * Binds the same id to parameter 1 of two statements and runs the parts statement before the
    * question statement; the two updates go through the connection as separate executions.
    */
   @Override
   public void deleteQuestion(int questionId) throws DataAccessException {
      try {
         PreparedStatement deleteQuestionPartsStatement = this.prepare(lookupStrings[constants[0x15]]);
         try {
            PreparedStatement deleteQuestionStatement = this.prepare(lookupStrings[constants[0x16]]);
            try {
               deleteQuestionPartsStatement.setInt(constants[0x1], questionId);
               deleteQuestionStatement.setInt(constants[0x1], questionId);
               deleteQuestionPartsStatement.executeUpdate();
               deleteQuestionStatement.executeUpdate();
            } catch (Throwable e) {
               if (isNotNull(deleteQuestionStatement)) {
                  try {
                     deleteQuestionStatement.close();
                  } catch (Throwable e1) {
                     e.addSuppressed(e1);
                  }
               }
               throw e;
            }

            if (isNotNull(deleteQuestionStatement)) {
               deleteQuestionStatement.close();
            }
         } catch (Throwable e) {
            if (isNotNull(deleteQuestionPartsStatement)) {
               try {
                  deleteQuestionPartsStatement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }

         if (isNotNull(deleteQuestionPartsStatement)) {
            deleteQuestionPartsStatement.close();
         }
      } catch (SQLException e) {
         // Only SQLException is wrapped; other throwables from the blocks above leave this method
         // unchanged.
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x17]]), e);
      }
   }

   /**
    * Runs two statement texts, slots 0x1f then 0x20, in that order on one plain Statement; if the
    * first throws, the second is never run.
    */
   @Override
   public void createQuestionsPartsTables() throws DataAccessException {
      try {
         Statement statement = this.connection.createStatement();
         try {
            statement.execute(lookupStrings[constants[0x1f]]);
            statement.execute(lookupStrings[constants[0x20]]);
         } catch (Throwable e) {
            if (isNotNull(statement)) {
               try {
                  statement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }

         if (isNotNull(statement)) {
            statement.close();
         }
      } catch (SQLException e) {
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x21]]), e);
      }
   }

   /**
    * Executes the given, already bound statement and maps each row to a QuestionInfo; it closes
    * the result set but leaves the statement for the caller to close.
    */
   private ArrayList<QuestionInfo> getDataFromQuestionsTable(PreparedStatement statement) throws SQLException {
      ResultSet resultSet = statement.executeQuery();

      ArrayList<QuestionInfo> questionInfos;
      try {
         questionInfos = new ArrayList<>();

         // Loops while next() returns true; the boolean is turned into 1 or 0 only to pass through
         // isNonZero.
         while (isNonZero(resultSet.next() ? 1 : 0)) {
            // The stored type text is upper-cased before valueOf, so a row holding "mci" maps to
            // MCI; an unknown name throws IllegalArgumentException, and a null value throws
            // NullPointerException, neither of them wrapped.
            QuestionType questionType = QuestionType.valueOf(resultSet.getString(lookupStrings[constants[0x1a]]).toUpperCase());
            // The label comes from questionTypeFull, not from the row, so every question of one
            // type shows the same label.
            questionInfos.add(new QuestionInfo(resultSet.getInt(lookupStrings[constants[0x1b]]), resultSet.getString(lookupStrings[
                    constants[0x1c]]), questionTypeFull.get(questionType)));
         }
      } catch (Throwable e) {
         if (isNotNull(resultSet)) {
            try {
               resultSet.close();
            } catch (Throwable e1) {
               e.addSuppressed(e1);
            }
         }
         throw e;
      }

      if (isNotNull(resultSet)) {
         resultSet.close();
      }

      return questionInfos;
   }

   /**
    * Base64-decodes the input, reads it as UTF-8, then XORs each character with the key character
    * at the same position, wrapping around the key; with a key of length 3, position 4 uses
    * key[1].
    */
   private static String xorDecode(String encodedString, String keyString) {
      encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder instructionStringBuilder = new StringBuilder();
      char[] key = keyString.toCharArray();

      int keyIndex;
      // The loop runs over the decoded text, so the result has as many characters as the decoded
      // input.
      for (keyIndex = constants[0x0]; isLessThan(keyIndex, encodedString.length()); ++keyIndex) {
         char result = (char) (encodedString.charAt(keyIndex) ^ key[keyIndex % key.length]);
         instructionStringBuilder.append(result);
      }

      return String.valueOf(instructionStringBuilder);
   }

   /**
    * Strict greater-than, used in the answer loop of updateQuestion to compare a list size with
    * the index.
    */
   private static boolean isGreaterThan(int i, int size) {
      return i > size;
   }

   /**
    * Prepares a plain statement on the shared connection; callers own it and must close it.
    */
   private PreparedStatement prepare(String queryString) throws SQLException {
      return this.connection.prepareStatement(queryString);
   }

   /**
    * Reference equality, used to compare QuestionType constants.
    */
   private static boolean isSame(Object object1, Object object2) {
      return object1 == object2;
   }

   /**
    * Same flow as decryptWithDigestKey, except the digest is cut to its first 8 bytes,
    * constants[0x8], which is the key length DES takes; failures also print the trace and return
    * null.
    */
   private static String decryptWithDesKey(String encodedData, String keyString) {
      try {
         SecretKeySpec key = new SecretKeySpec(
                 Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), constants[0x8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[0x2], key);
         byte[] decodedData = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));
         return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Runs the question query without parameters, then for each row runs the parts statement
    * through getDataFromQuestionsPartsTables; the result list keeps row order and may be empty.
    */
   @Override
   public ArrayList<QuestionData> findQuestions() throws DataAccessException {
      try {
         PreparedStatement questionPartsStatement = this.prepare(lookupStrings[constants[0x25]]);
         ArrayList<QuestionData> questionDataList;
         try {
            PreparedStatement partsStatement = this.prepare(lookupStrings[constants[0x26]]);
            try {
               // The result set is closed before either statement, so resources are released in
               // the reverse order of their creation.
               ResultSet questionPartsResultSet = questionPartsStatement.executeQuery();

               try {
                  questionDataList = getDataFromQuestionsPartsTables(partsStatement, questionPartsResultSet);
               } catch (Throwable e) {
                  if (isNotNull(questionPartsResultSet)) {
                     try {
                        questionPartsResultSet.close();
                     } catch (Throwable e1) {
                        e.addSuppressed(e1);
                     }
                  }
                  throw e;
               }

               if (isNotNull(questionPartsResultSet)) {
                  questionPartsResultSet.close();
               }
            } catch (Throwable e) {
               if (isNotNull(partsStatement)) {
                  try {
                     partsStatement.close();
                  } catch (Throwable e1) {
                     e.addSuppressed(e1);
                  }
               }
               throw e;
            }

            if (isNotNull(partsStatement)) {
               partsStatement.close();
            }
         } catch (Throwable e) {
            if (isNotNull(questionPartsStatement)) {
               try {
                  questionPartsStatement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }

         if (isNotNull(questionPartsStatement)) {
            questionPartsStatement.close();
         }

         return questionDataList;
      } catch (SQLException e) {
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x27]]), e);
      }
   }

   /**
    * Inserts the question row, reads its generated id and, depending on the type, inserts one
    * linked row with that id; a null questionType throws NullPointerException at toString.
    */
   @Override
   public void createQuestion(String sentence, QuestionType questionType, String answer) throws DataAccessException {
      try {
         // Both statements request generated keys, but only the key from the question insert is
         // read.
         PreparedStatement questionStatement = this.prepareAutoGenerated(lookupStrings[constants[0xb]]);
         try {
            PreparedStatement questionMediaStatement = this.prepareAutoGenerated(lookupStrings[constants[0xc]]);
            try {
               questionStatement.setString(constants[0x1], sentence);
               questionStatement.setString(constants[0x2], lookupStrings[constants[0xd]]);
               // The type is stored lower-cased, and reads upper-case it again before valueOf, so
               // MCS round-trips as "mcs" and back to MCS.
               questionStatement.setString(constants[0x3], questionType.toString().toLowerCase());
               questionStatement.setString(constants[0x4], answer);
               questionStatement.executeUpdate();
               ResultSet generatedKeys = questionStatement.getGeneratedKeys();

               int questionId;
               try {
                  // An insert that returns no key is treated as a failure, with its own message,
                  // before any linked row is written.
                  if (!isNonZero(generatedKeys.next() ? 1 : 0)) {
                     throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0xe]]), null);
                  }

                  // Generated keys are read by column position 1, the first key column.
                  questionId = generatedKeys.getInt(constants[0x1]);
               } catch (Throwable e) {
                  if (isNotNull(generatedKeys)) {
                     try {
                        generatedKeys.close();
                     } catch (Throwable e1) {
                        e.addSuppressed(e1);
                     }
                  }
                  throw e;
               }

               if (isNotNull(generatedKeys)) {
                  generatedKeys.close();
               }

               questionMediaStatement.setInt(constants[0x1], questionId);
               // MCI gets a linked row with a null bytes value; OPEN and OPENI get no linked row
               // at all; all other types get the fixed text from slot 0xf.
               if (isSame(questionType, QuestionType.MCI)) {
                  questionMediaStatement.setBytes(constants[0x2], (byte[]) null);
                  questionMediaStatement.executeUpdate();
               } else if (isNotSame(questionType, QuestionType.OPEN) && isNotSame(questionType, QuestionType.OPENI)) {
                  questionMediaStatement.setString(constants[0x2], lookupStrings[constants[0xf]]);
                  questionMediaStatement.executeUpdate();
               }
            } catch (Throwable e) {
               if (isNotNull(questionMediaStatement)) {
                  try {
                     questionMediaStatement.close();
                  } catch (Throwable e1) {
                     e.addSuppressed(e1);
                  }
               }
               throw e;
            }

            if (isNotNull(questionMediaStatement)) {
               questionMediaStatement.close();
            }
         } catch (Throwable e) {
            if (isNotNull(questionStatement)) {
               try {
                  questionStatement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }

         if (isNotNull(questionStatement)) {
            questionStatement.close();
         }
      } catch (SQLException e) {
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x10]]), e);
      }
   }

   /**
    * constants[0x1] is 1, the value of Statement.RETURN_GENERATED_KEYS, so getGeneratedKeys works
    * on statements prepared here.
    */
   private PreparedStatement prepareAutoGenerated(String queryString) throws SQLException {
      return this.connection.prepareStatement(queryString, constants[0x1]);
   }

   /**
    * Lists every row the slot 0x1d query returns as a QuestionInfo; no parameters are bound, and
    * an empty result gives an empty list.
    */
   @Override
   public ArrayList<QuestionInfo> findQuestionInfos() throws DataAccessException {
      try {
         PreparedStatement questionsStatement = this.prepare(lookupStrings[constants[0x1d]]);
         ArrayList<QuestionInfo> questionInfos;
         try {
            questionInfos = getDataFromQuestionsTable(questionsStatement);
         } catch (Throwable e) {
            if (isNotNull(questionsStatement)) {
               try {
                  questionsStatement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }
         if (isNotNull(questionsStatement)) {
            questionsStatement.close();
         }
         return questionInfos;
      } catch (SQLException e) {
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x1e]]), e);
      }
   }

   /**
    * Looks up one question by id through the same helper as findQuestions; if the query yields
    * several rows, only the first is returned.
    */
   @Override
   public QuestionData findQuestion(int questionId) throws DataAccessException {
      try {
         PreparedStatement questionStatement = this.prepare(lookupStrings[constants[0x22]]);
         QuestionData questionData;
         try {
            PreparedStatement partsStatement = this.prepare(lookupStrings[constants[0x23]]);
            try {
               questionStatement.setInt(constants[0x1], questionId);
               ResultSet questionPartsResultSet = questionStatement.executeQuery();

               try {
                  ArrayList<QuestionData> questionDataList = getDataFromQuestionsPartsTables(partsStatement, questionPartsResultSet);
                  // No row for the id throws DataAccessException with the same message key, slot
                  // 0x24, used for SQL failures in this method.
                  if (questionDataList.isEmpty()) {
                     throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x24]]), null);
                  }

                  questionData = questionDataList.get(constants[0x0]);
               } catch (Throwable e) {
                  if (isNotNull(questionPartsResultSet)) {
                     try {
                        questionPartsResultSet.close();
                     } catch (Throwable e1) {
                        e.addSuppressed(e1);
                     }
                  }
                  throw e;
               }

               if (isNotNull(questionPartsResultSet)) {
                  questionPartsResultSet.close();
               }
            } catch (Throwable e) {
               if (isNotNull(partsStatement)) {
                  try {
                     partsStatement.close();
                  } catch (Throwable e1) {
                     e.addSuppressed(e1);
                  }
               }
               throw e;
            }

            if (isNotNull(partsStatement)) {
               partsStatement.close();
            }
         } catch (Throwable e) {
            if (isNotNull(questionStatement)) {
               try {
                  questionStatement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }

         if (isNotNull(questionStatement)) {
            questionStatement.close();
         }

         return questionData;
      } catch (SQLException e) {
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x24]]), e);
      }
   }

   /**
    * Binds the id and reuses getDataFromQuestionsTable, returning only the first QuestionInfo; the
    * same bundle key, slot 0x19, is used both for "none found" and for SQL errors.
    */
   @Override
   public QuestionInfo findQuestionInfo(int questionId) throws DataAccessException {
      try {
         PreparedStatement questionStatement = this.prepare(lookupStrings[constants[0x18]]);
         QuestionInfo questionInfo;
         try {
            questionStatement.setInt(constants[0x1], questionId);
            ArrayList<QuestionInfo> questionInfos = getDataFromQuestionsTable(questionStatement);
            if (questionInfos.isEmpty()) {
               throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x19]]), null);
            }

            questionInfo = questionInfos.get(constants[0x0]);
         } catch (Throwable e) {
            if (isNotNull(questionStatement)) {
               try {
                  questionStatement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }
         if (isNotNull(questionStatement)) {
            questionStatement.close();
         }
         return questionInfo;
      } catch (SQLException e) {
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x19]]), e);
      }
   }

   /**
    * Non-zero test; callers pass 1 or 0 from a boolean.
    */
   private static boolean isNonZero(int value) {
      return value != 0;
   }

   /**
    * Less-than-or-equal; its negation in the answer loop means size greater than index.
    */
   private static boolean isAtMost(int first, int second) {
      return first <= second;
   }

   /**
    * Updates the question row, runs the parts statement for the same id, then inserts one answer
    * row per image or text; the three statements run in that order and are closed in reverse.
    */
   @Override
   public void updateQuestion(QuestionInfo questionInfo, QuestionData questionData) throws DataAccessException {
      try {
         PreparedStatement questionStatement = this.prepare(lookupStrings[constants[0x11]]);
         try {
            PreparedStatement questionPartsStatement = this.prepare(lookupStrings[constants[0x12]]);
            try {
               PreparedStatement answerStatement = this.prepareAutoGenerated(lookupStrings[constants[0x13]]);
               try {
                  // Parameters 1 to 5 are bound in order: title, sentence, image bytes, correct
                  // answer, then the id used to select the row.
                  questionStatement.setString(constants[0x1], questionInfo.title());
                  questionStatement.setString(constants[0x2], questionData.getQuestionSentence());
                  questionStatement.setBytes(constants[0x3], questionData.getQuestionImage());
                  questionStatement.setString(constants[0x4], questionData.getCorrectAnswer());
                  questionStatement.setInt(constants[0x5], questionInfo.questionId());
                  questionStatement.executeUpdate();
                  // The parts statement runs before any answers are inserted, so within this call
                  // it never acts on the rows added by the loop.
                  questionPartsStatement.setInt(constants[0x1], questionInfo.questionId());
                  questionPartsStatement.executeUpdate();
                  // Parameter 1 stays bound across repeated executions, so the loop below only
                  // rebinds parameter 2. It runs while the type is MCI and the index is below the
                  // image count, or the type is MCC, MCS or MR and the index is below the text
                  // count; an MCS with three texts inserts three rows, and OPEN or OPENI insert
                  // none.
                  answerStatement.setInt(constants[0x1], questionInfo.questionId());

                  // MCI questions store answer images, MCC/MCS/MR questions store answer texts
                  for (int answerIndex = constants[0x0]; isSame(questionData.getQuestionType(), QuestionType.MCI) &&
                          !isAtMost(questionData.getAnswerOptionsImages().size(),
                                  answerIndex) || (!isNotSame(questionData.getQuestionType(), QuestionType.MCC) ||
                          !isNotSame(questionData.getQuestionType(), QuestionType.MCS) || isSame(questionData.getQuestionType(),
                          QuestionType.MR)) && isGreaterThan(questionData.getAnswerPossibilities().size(), answerIndex); ++answerIndex) {
                     // The same type test as the loop condition picks bytes or text for parameter
                     // 2 on each pass.
                     if (isSame(questionData.getQuestionType(), QuestionType.MCI)) {
                        answerStatement.setBytes(constants[0x2], questionData.getAnswerOptionsImages().get(answerIndex));
                     } else {
                        answerStatement.setString(constants[0x2], questionData.getAnswerPossibilities().get(answerIndex));
                     }

                     answerStatement.executeUpdate();
                  }
               } catch (Throwable e) {
                  if (isNotNull(answerStatement)) {
                     try {
                        answerStatement.close();
                     } catch (Throwable e1) {
                        e.addSuppressed(e1);
                     }
                  }
                  throw e;
               }

               if (isNotNull(answerStatement)) {
                  answerStatement.close();
               }
            } catch (Throwable e) {
               if (isNotNull(questionPartsStatement)) {
                  try {
                     questionPartsStatement.close();
                  } catch (Throwable e1) {
                     e.addSuppressed(e1);
                  }
               }
               throw e;
            }

            if (isNotNull(questionPartsStatement)) {
               questionPartsStatement.close();
            }
         } catch (Throwable e) {
            if (isNotNull(questionStatement)) {
               try {
                  questionStatement.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }

         if (isNotNull(questionStatement)) {
            questionStatement.close();
         }

      } catch (SQLException e) {
         throw new DataAccessException(Main.resourceBundle.getString(lookupStrings[constants[0x14]]), e);
      }
   }

   /**
    * For each row of the given result set, binds its id column to parameter 1 of partsStatement,
    * runs it, and collects the returned values as images for MCI or as strings for every other
    * type. The outer result set stays open while partsStatement runs on the same connection, and
    * the caller closes it.
    */
   private ArrayList<QuestionData> getDataFromQuestionsPartsTables(PreparedStatement partsStatement, ResultSet questionPartsResultSet) throws SQLException {
      ArrayList<QuestionData> questionDataList = new ArrayList<>();

      while (isNonZero(questionPartsResultSet.next() ? 1 : 0)) {
         partsStatement.setInt(constants[0x1], questionPartsResultSet.getInt(lookupStrings[constants[0x28]]));
         QuestionType questionType = QuestionType.valueOf(questionPartsResultSet.getString(lookupStrings[constants[0x29]]).toUpperCase());
         ResultSet partsResultSet = partsStatement.executeQuery();

         try {
            // Both lists are new for each question, so answers never carry over between rows; for
            // a given type one of the two lists stays empty.
            ArrayList<String> possibleAnswers = new ArrayList<>();
            ArrayList<byte[]> images = new ArrayList<>();

            while (isNonZero(partsResultSet.next() ? 1 : 0)) {
               if (isSame(questionType, QuestionType.MCI)) {
                  images.add(partsResultSet.getBytes(lookupStrings[constants[0x2a]]));
               } else {
                  possibleAnswers.add(partsResultSet.getString(lookupStrings[constants[0x2b]]));
               }
            }

            // The maker for the row's type receives the type, two string columns, one bytes column
            // and both lists; its getQuestionData result is added, keeping the outer row order.
            questionDataList.add((questionDataFactory.get(questionType)).createQuestionDataMaker(questionType, questionPartsResultSet.getString(
                    lookupStrings[constants[0x2c]]), questionPartsResultSet.getBytes(lookupStrings[constants[0x2d]]), questionPartsResultSet.getString(lookupStrings[constants[0x2e]]), possibleAnswers, images).getQuestionData());
         } catch (Throwable e) {
            if (isNotNull(partsResultSet)) {
               try {
                  partsResultSet.close();
               } catch (Throwable e1) {
                  e.addSuppressed(e1);
               }
            }
            throw e;
         }

         // Each inner result set is closed before the next outer row re-executes partsStatement.
         if (isNotNull(partsResultSet)) {
            partsResultSet.close();
         }
      }

      return questionDataList;
   }
}
