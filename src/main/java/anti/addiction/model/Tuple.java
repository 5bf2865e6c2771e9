/*
 * Immutable pair with public final first and second fields, and the base of Triple and Quad.
 * Values, including null, are stored as passed.
 */
package anti.addiction.model;

/**
 * 二元组，用于一次性返回两个对象。
 */
public class Tuple<U,V> {
    public final U first;
    public final V second;

    public Tuple(U firstParam, V secondParam) {
        this.first = firstParam;
        this.second = secondParam;
    }

    public static <U, V> Tuple<U, V> of(final U firstParam, final V secondParam) {
        return new Tuple<>(firstParam, secondParam);
    }

}
