package com.bravavex.jpdf.operator;

/**
 * Creates part 002's content-stream operators by keyword, from the classes registered in
 * {@link Operator#registry}; answers null for a token that is no operator.
 */
public final class ObjectRegistry {

    public Operator lookup(String keyword) {
        Object type = Operator.registry.get(keyword);
        // A keyword with no registered Class, including any unknown token, gives null.
        if (!(type instanceof Class)) {
            return null;
        }
        try {
            // A fresh instance on every call; reflection failures also give null rather than an
            // exception.
            return (Operator) ((Class) type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }
}
