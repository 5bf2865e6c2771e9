/*
 * Adds a public final fourth value on top of Triple, which in turn builds on Tuple, so the four
 * values are read as first, second, third and fourth.
 */
package anti.addiction.model;

/**
 * 四元组，用于一次性返回四个结果
 */
public class Quad<U,V,W,X>  extends Triple<U, V, W> {
    public final X fourth;

    public Quad(U firstParam, V secondParam, W thirdParam, X fourth) {
        super(firstParam, secondParam, thirdParam);
        this.fourth = fourth;
    }

    /**
     * Static factory that lets the compiler infer all four type arguments from the values passed.
     */
    public static <U, V, W, X> Quad<U, V, W, X> of(final U firstParam, final V secondParam, final W thirdParam, X fourth) {
        return new Quad<U, V, W, X>(firstParam, secondParam, thirdParam, fourth);
    }

    /**
     * The labels printed here, such as FourTuple and secondParam, differ from the field names.
     */
    @Override
    public String toString() {
        return "FourTuple{" +
                "firstParam=" + first +
                ", secondParam=" + second +
                ", thirdParam=" + third +
                ", fourTuple=" + fourth +
                '}';
    }
}
