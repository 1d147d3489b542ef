package be.dradenia.viewer;

/**
 * QuestionType bevat meer informatie over het type vraag en dus hoe de nodige viewers zich te gedragen hebben.
 *
 */

public enum QuestionType {
    /**
     * The type decides how the viewers present a question.
     */
    OPEN,
    OPENI,
    MCS,
    MCC,
    MCI,
    MR
}
