package com.solvimex.emoa.utils;

import java.util.Objects;

public class PresenterFactory {

    /**
     * Checks whether the passed reference is null.
     *
     * @param ref     an object reference
     * @param <T>     object type
     * @return T
     */
    public static <T> T requireNonNull(T ref) {
        return Objects.requireNonNull(ref);
    }
}
