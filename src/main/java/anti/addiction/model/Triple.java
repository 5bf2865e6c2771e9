/*
 * Adds a public final third value to Tuple. The static of factory infers the three type arguments,
 * and Quad extends this class with a fourth value.
 */
package anti.addiction.model;

/**
 * 三元组，用于一次性返回三个对象
 */
public class Triple<U,V,W>  extends Tuple<U, V> {
    public final W third;

    public Triple(U firstParam, V secondParam, W thirdParam) {
        super(firstParam, secondParam);
        this.third = thirdParam;
    }

    public static <U, V, W> Triple<U, V, W> of(final U firstParam, final V secondParam, final W thirdParam) {
        return new Triple<>(firstParam, secondParam, thirdParam);
    }

}
