package be.dradenia.admin;

/**
 * This is a {@code record} containing required information to edit a question
 * in the database
 */
public record QuestionInfo(int questionId, String title, String type) {}
