/*
 * Factory contract that creates a Middle without taking any arguments.
 */
package be.dradenia.admin.controllers.middle;

public interface MiddleFactory {
    Middle createMiddle();
}
