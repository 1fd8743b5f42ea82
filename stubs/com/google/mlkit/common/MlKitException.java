// Stand-in for ML Kit's exception type.
package com.google.mlkit.common;

public class MlKitException extends Exception {
    public MlKitException(String message) { super(message); }
}
