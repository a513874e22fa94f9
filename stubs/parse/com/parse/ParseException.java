// Stand-in for the Parse SDK's error type.
package com.parse;

/**
 * Carries no code or message, unlike the Parse SDK's.
 */
public class ParseException extends Exception {
}
